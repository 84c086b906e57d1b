/*
 * Reports a peer user through UserReposity and shows a toast for success or failure, using the
 * application context because no screen is held.
 */
package com.galmeto.module_fakechat

import android.annotation.SuppressLint
import android.app.Application

import com.example.module_fakechat.R
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class GChatViewModel(application: Application) : BaseViewModel(application) {

    @SuppressLint("CheckResult")
    fun reportUser(from :Int, peer:String,reason :String?){
        val reposity = this.getRepo(UserReposity::class.java)
        // A non-numeric peer id is sent as 0 and refused by the server; reason!! throws on null
        // before any request is made; the last argument is always "true".
        reposity.reportUser(from, peer.toIntOrNull() ?: 0, reason!!,"true")
            .subscribe(Consumer {
                ToastUtil.show(AppCache.getContext() , AppCache.getContext().getString(R.string.dialog_report_success))
            }, Consumer<Throwable> { throwable ->
                ToastUtil.show(AppCache.getContext(), throwable.message)
            })
    }
}
