/*
 * Sends each login request through send, which calls the listener's onLoginStart, subscribes, and
 * forwards the result to onLoginSuccess or onLoginFailure. A platform login first runs UShare's
 * sign-in, and only when that succeeds does it send the handed-over code to the server. The
 * version check puts its result in a LiveData instead. All subscriptions share one
 * CompositeDisposable. Set the listener, and the activity for platform login, before a login
 * starts, or its results reach no one.
 */
package com.galmeto.biz.login

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.service.login.LoginReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.share.Platform
import com.quararen.share.UAuthListener
import com.quararen.share.ULoginBean
import com.quararen.share.UShare
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/** The login screens' logins (account, sign-in platform, one-tap phone) and the app's update check. */
class LoginViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    interface LoginResultListener {
        fun onLoginSuccess(loginData: LoginModel)
        fun onLoginStart()
        fun onLoginFailure(e: Throwable)
    }

    private val repo = getRepo(LoginReposity::class.java)
    private val disposables = CompositeDisposable()
    /**
     * Starts empty, so get() returns null until bindActivity runs; the weak reference stops the
     * view model from holding on to a closed screen.
     */
    private var activity = WeakReference<Activity>(null)
    private var listener: LoginResultListener? = null
    private val update = MutableLiveData<UpDataModel>()

    /** The newest version the server offers. */
    val updateLiveData: LiveData<UpDataModel> get() = update

    /** The screen that a sign-in platform's app answers to. */
    fun bindActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun setLoginResultListener(listener: LoginResultListener) {
        this.listener = listener
    }

    /**
     * A failed check is only logged, so updateLiveData keeps whatever value it had before.
     */
    fun checkVersion() {
        disposables.add(repo.getVersion("android", getApplication<Application>().packageName)
            .subscribe({ update.value = it }, { LogUtil.e("checkVersion: ${it.message}") }))
    }

    /** loginType 1 adds the account to the one logged in. */
    fun login(account: String, password: String, loginType: Int) = send(repo.login(account, password, loginType))

    fun loginByToken(appId: String, appKey: String, token: String, loginType: Int) =
        send(repo.loginByToken(appId, appKey, token, loginType))

    /** Signs in through the platform's app, then logs in on the server with what it handed over. */
    fun loginWithPlatform(platform: Platform, loginType: Int) {
        listener?.onLoginStart()
        // With no bound activity still alive, the sign-in is started from the application context.
        UShare.auth(activity.get() ?: getApplication(), platform, object : UAuthListener {
            override fun onLoginSuccess(bean: ULoginBean) {
                // The start flag is false because onLoginStart already fired when the sign-in
                // began, so the listener hears it only once. The platform is sent as the enum
                // constant's name in lower case.
                send(repo.thirdLogin(bean.platform.name.lowercase(), bean.code, loginType), false)
            }

            override fun onAuthError(code: Int, message: String?) {
                // The message may be null, and the exception then carries no message.
                listener?.onLoginFailure(IllegalStateException(message))
            }
        })
    }

    private fun send(login: Observable<LoginModel>, start: Boolean = true) {
        if (start) listener?.onLoginStart()
        disposables.add(login.subscribe({ listener?.onLoginSuccess(it) }, { listener?.onLoginFailure(it) }))
    }

    override fun onCleared() {
        // Disposes every pending login and version subscription, so no listener call or LiveData
        // update arrives after the view model is cleared.
        disposables.clear()
    }
}
