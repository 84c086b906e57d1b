package com.galmeto.moudule.user.userhome

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** A user's home: following its user. */
class UserHomeViewModel(application: Application) : BaseViewModel(application) {
    private val follow = MutableLiveData<Boolean>()

    /** The follow state after each change the server made. */
    fun followLiveData(): LiveData<Boolean> = follow

    @SuppressLint("CheckResult")
    fun changeFollow(isFollow: Boolean, auid: Int) {
        getRepo(UserReposity::class.java).changeFollow(isFollow, auid).subscribe({
            follow.value = it.get("is_follow").asBoolean
        }, { it.message.asToast() })
    }
}
