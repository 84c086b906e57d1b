/*
 * Loads the logged-in user's wallet: loadData asks the user repository, passing the current user
 * id as text, and puts the answer into walletData for a screen to observe.
 */
package com.galmeto.moudule.user.wallet

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

class MyWalletViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first access; it holds the last wallet loaded.
     */
    val walletData by lazy { MutableLiveData<MyWalletModel>() }

    /** Loads the user's wallet from the server; a refusal shows its message. */
    @SuppressLint("CheckResult")
    fun loadData() {
        // On failure the error's message is shown as a toast and walletData keeps its old value.
        getRepo(UserReposity::class.java).getMyWallet(UserInfoManager.getUserId().toString())
            .subscribe(Consumer { walletData.value = it }, Consumer { it.message.asToast(getApplication()) })
    }
}
