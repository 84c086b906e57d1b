package com.galmeto.moudule.user.userhome

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

/** A user's home page from the server, and following that user. */
class UserHomeViewModel(application: Application) : BaseViewModel(application) {
    val homePageLiveData by lazy { MutableLiveData<UserHomePageModel>() }
    private val follow = MutableLiveData<Boolean>()

    /** Whether the logged-in user follows the user, after each change the server made. */
    fun followLiveData(): LiveData<Boolean> = follow

    @SuppressLint("CheckResult")
    fun load(uid: Int) {
        getRepo(UserReposity::class.java).getUserHomePage(uid).subscribe(Consumer {
            homePageLiveData.value = it
            follow.value = it.isFollow
        }, Consumer { it.message.asToast(getApplication()) })
    }

    /** Follows auid (isFollow) or unfollows them. */
    @SuppressLint("CheckResult")
    fun changeFollow(isFollow: Boolean, auid: Int) {
        getRepo(UserReposity::class.java).follow(auid, if (isFollow) 1 else 0)
            .subscribe(Consumer { follow.value = it }, Consumer { it.message.asToast(getApplication()) })
    }
}
