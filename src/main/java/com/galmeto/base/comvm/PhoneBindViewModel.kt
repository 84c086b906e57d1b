package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

/** Binds a phone to the logged-in user with a code the server texts to it. */
class PhoneBindViewModel(application: Application) : BaseViewModel(application) {
    /** Emits once the server has sent a code: the countdown to a resend starts. */
    val showTimeCountLiveData by lazy { MutableLiveData<Unit>() }

    @SuppressLint("CheckResult")
    fun sendSms(phone: String, type: String) {
        getRepo(UserReposity::class.java).sendSms(phone, type)
            .subscribe(Consumer { showTimeCountLiveData.value = Unit }, Consumer { it.message.asToast(getApplication()) })
    }

    @SuppressLint("CheckResult")
    fun bindPhone(phone: String, code: String) {
        getRepo(UserReposity::class.java).bindPhone(phone, code)
            .subscribe(Consumer { "绑定成功".asToast(getApplication()) }, Consumer { it.message.asToast(getApplication()) })
    }
}
