package com.quararen.moment.dynamic.page

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The video moments: their pages and their likes. */
@SuppressLint("CheckResult")
class MomentVideoVm(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    constructor(application: Application) : this(application, null)

    private val repo get() = getRepo(MomentReposity::class.java)

    /** Each page of videos; null when it could not be had. */
    val lastIdLiveData = MutableLiveData<MomentReposity.VideoPage?>()

    fun momentListLiveData(): LiveData<MomentReposity.VideoPage?> = lastIdLiveData

    fun loadPage(page: Int) {
        repo.videoList(page).subscribe({ lastIdLiveData.value = it }, { lastIdLiveData.value = null; it.message.asToast() })
    }

    /** Likes the video, or takes the like back; call gets the video with the server's count. */
    fun fcLikeOrUnlike(video: MomentVideo, call: (MomentVideo) -> Unit) {
        repo.like(video.authid).subscribe({
            video.setIs_like(it.is_like)
            video.like_num = it.like_num
            call(video)
        }, { it.message.asToast() })
    }
}
