package com.talbevia.live.activity.Youth

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.youth.YouthReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** Closes youth mode on the server with the user's youth password. */
class YouthViewModle(application: Application) : BaseViewModel(application) {
    private val closeResult = MutableLiveData<Boolean?>()

    /** true once the server has closed youth mode, false when it refused (its message is shown). */
    fun getCloseResult(): LiveData<Boolean?> = closeResult

    @SuppressLint("CheckResult")
    fun closeYouthMode(password: Int) {
        getRepo(YouthReposity::class.java).closeYouthMode(password).subscribe({
            closeResult.value = true
        }, {
            it.message.asToast()
            closeResult.value = false
        })
    }
}
