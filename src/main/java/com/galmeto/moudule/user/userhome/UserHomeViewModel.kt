package com.galmeto.moudule.user.userhome

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

/** A user's home page from the server, and following that user. */
class UserHomeViewModel(application: Application) : BaseViewModel(application) {
    val homePageLiveData by lazy { MutableLiveData<UserHomePageModel>() }
    /** Whether the logged-in user follows the page's user. */
    val followLiveData by lazy { MutableLiveData<Boolean>() }

    @SuppressLint("CheckResult")
    fun load(uid: Int) {
        getRepo(UserReposity::class.java).getUserHomePage(uid).subscribe(Consumer {
            homePageLiveData.value = it
            followLiveData.value = it.isFollow
        }, Consumer { it.message.asToast(getApplication()) })
    }

    /** Follows the user, or unfollows one already followed. */
    @SuppressLint("CheckResult")
    fun follow(uid: Int) {
        val follow = followLiveData.value != true
        getRepo(UserReposity::class.java).follow(uid, if (follow) 1 else 0).subscribe(Consumer {
            followLiveData.value = it
            (if (it) "关注成功" else "取消关注成功").asToast(getApplication())
        }, Consumer { it.message.asToast(getApplication()) })
    }
}
