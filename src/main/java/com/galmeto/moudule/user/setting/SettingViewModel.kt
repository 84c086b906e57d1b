/*
 * Backs the settings screens with network calls through UserReposity and ConfigReposity, each
 * subscribed once and reporting back by setting a LiveData value or showing a toast. WeChat
 * binding takes two steps: loginWithWechat starts authorisation with this object as the listener,
 * and onLoginSuccess passes the returned code to bindWeChat. setActivityHandler must run before
 * loginWithWechat, or the auth calls get a null context. Most calls are wrapped in
 * withShowLoading, but loadAccountRelation and refreshUserInfo run without it.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.networkbench.agent.impl.NBSAppAgent
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.share.Platform
import com.quararen.share.UAuthListener
import com.quararen.share.ULoginBean
import com.quararen.share.UShare
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.AccountSwitchBean
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

class SettingViewModel(application: Application) : BaseViewModel(application), UAuthListener {
    /**
     * The handler is held weakly so the view model does not keep the activity alive; get() yields
     * null once it has been collected.
     */
    private var activityHandler: WeakReference<IActivityHandler>? = null

    override fun onLoginSuccess(bean: ULoginBean?) {
        // Binding starts only when both the bean and its code are non-null; otherwise the callback
        // does nothing.
        bean?.code?.let { bindWeChat(it) }
    }

    /**
     * Each LiveData here is created on first access; this one receives checkVersion's result, and
     * SettingActivity observes it.
     */
    val updataLiveData by lazy { MutableLiveData<UpDataModel>() }

    val dellLiveData by lazy { MutableLiveData<Boolean>() }

    val switchAccountLiveData by lazy { MutableLiveData<LoginModel>() }

    val AccountLiveData by lazy { MutableLiveData<AccountSwitchBean>() }

    val bindWxLiveData by lazy { MutableLiveData<Unit>() }

    override fun onAuthError(code: Int, message: String?) {
        // A null message shows no toast.
        message?.asToast(getApplication())
    }

    fun setActivityHandler(contextHandler: IActivityHandler) {
        activityHandler = WeakReference(contextHandler)
    }

    /**
     * 微信授权登录
     */
    fun loginWithWechat() {
        val platform: Platform = Platform.Wechat
        // Any saved WeChat authorisation is cleared before a new one is requested with this object
        // as the listener, so the result arrives in onLoginSuccess or onAuthError.
        UShare.clearAuth(activityHandler?.get()?.activityContext, platform, null)
        UShare.auth(activityHandler?.get()?.activityContext, platform, this)
    }

    /**
     * 绑定微信
     */
    @SuppressLint("CheckResult")
    private fun bindWeChat(code: String) {
        getRepo(UserReposity::class.java).uidBindWeiXin(UserInfoManager.getUserId(), code)
            .withShowLoading(this)
            .subscribe(Consumer {
                Toast.makeText(getApplication(), R.string.bind_weixin_success, Toast.LENGTH_SHORT)
                    .show()
                // The cached user is marked as bound before bindWxLiveData fires, so observers
                // reading UserInfoManager see the updated flag.
                UserInfoManager.getUserInfo()?.setUidBindWeiXin(true)
                bindWxLiveData.value = Unit
            }, Consumer { error ->
                error.message?.asToast(getApplication())
            })
    }

    /**
     * 检测版本号
     */
    @SuppressLint("CheckResult")
    fun checkVersion() {
        // Fixed platform and app-name values are sent, and the result goes unchanged into
        // updataLiveData, where SettingActivity compares its code.
        getRepo(ConfigReposity::class.java).getVersion(
            plant = "android",
            appname = "new"
        ).withShowLoading(this).subscribe(Consumer {
            updataLiveData.value = it
        }, Consumer {
            ToastUtil.showToast(getApplication(), it.message)
        })
    }


    /**
     * 获取关联的所有账号
     */
    @SuppressLint("CheckResult")
    fun loadAccountRelation() {
        getRepo(
            ConfigReposity::class.java
        )
            .accountRelationPage("${UserInfoManager.loginModel!!.uid}")
            .subscribe(Consumer {
                AccountLiveData.value = it
            }, Consumer {
                ToastUtil.showToast(getApplication(), it.message)
            })
    }



    /**
     * 删除关联的账号
     */
    @SuppressLint("CheckResult")
    fun deleteAccountRelation(del_uid: String) {
        getRepo(ConfigReposity::class.java)
            .delAccountRelation(
                uid = "${UserInfoManager.getUserInfo()!!.uid}",
                del_uid = del_uid
            ).withShowLoading(this)
            .subscribe(Consumer {
                ToastUtil.showToast(getApplication(), "删除成功")
                // Only true is ever posted, as a signal that a deletion succeeded; failures only
                // show a toast.
                dellLiveData.value = true
            }, Consumer {
                ToastUtil.showToast(getApplication(), it.message)
            })
    }

    /**
     * 切换账号
     */
    @SuppressLint("CheckResult")
    fun switchAccount(uid: String) {
        ToastUtil.showToast(getApplication(), "正在切换")
        getRepo(ConfigReposity::class.java)
            .switchLogin(uid)
            .withShowLoading(this)
            .subscribe(Consumer {
                switchAccountLiveData.value = it
            }, Consumer {
                // A failure posts null, so observers of switchAccountLiveData must treat null as a
                // failed switch.
                switchAccountLiveData.value = null
                ToastUtil.showToast(getApplication(), it.message)
            })
    }

    @SuppressLint("CheckResult")
    fun refreshUserInfo() {
        getRepo(UserReposity::class.java)
            .getUserInfo(UserInfoManager.getUserId())
            .subscribe({
                UserInfoManager.updateUserInfo(it)
                NBSAppAgent.setUserIdentifier("${it.uid}")
            }, {
                // This toast uses AppCache's context rather than getApplication().
                ToastUtil.showToast(AppCache.getContext(), it.message)
            })
    }
}
