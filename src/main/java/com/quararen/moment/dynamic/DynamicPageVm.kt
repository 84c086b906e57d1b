package com.quararen.moment.dynamic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** What a screen of moment pages shares: which page is shown and whether it is the video page. */
class DynamicPageVm : ViewModel() {
    private val videoPage = MutableLiveData<Boolean>()
    private val position = MutableLiveData<Int>()
    private val pageSelected = MutableLiveData<Boolean>()
    var pageIndex = 0
        private set

    fun videoPageLiveData(): LiveData<Boolean> = videoPage

    /** The video to play, by its position in the list. */
    fun positionLiveData(): MutableLiveData<Int> = position

    fun pageSelectedLiveData(): LiveData<Boolean> = pageSelected

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun setVideoPage(shown: Boolean) {
        videoPage.value = shown
    }

    /** Whether the moments page is the one in front of its host. */
    fun setPageSelected(selected: Boolean) {
        pageSelected.value = selected
    }
}
