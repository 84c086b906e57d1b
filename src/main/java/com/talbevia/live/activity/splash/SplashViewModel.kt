/*
 * Backs the splash screen with four LiveData streams that the activity observes. startFetch loads
 * the host config; success, or giving up, posts true on hostConfigLiveData, and the activity then
 * calls loadSplashData and reportDeviceStatic. When the config load fails, it retries through
 * SpiderBuilder with this object as the callback. A result body replaces
 * EnvironmentConfig.HOST_CONFIG and restarts startFetch, while an error goes straight to
 * loadSplashData. loadSplashData posts the login outcome and the boot image, posting a value on
 * error too, so the activity does not wait on a failed request.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.kding.deviceunique.UUIDUtils
import com.kding.spider.SpiderBuilder
import com.kding.spider.SpiderDoc
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.switchenv.SwitchEnvHelper
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.Switch
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.Utility
import io.reactivex.functions.Consumer

class SplashViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data), SpiderBuilder.SpiderCallback {

    /**
     * 重试次数，超过2次就不再重试
     */
    private var retryCount = 0

    fun setRetryCount(count: Int){
        retryCount = count
    }

    fun getRetryCount(): Int{
        return retryCount
    }


    val bootImgLiveData: MutableLiveData<BootImg> by lazy {
        MutableLiveData<BootImg>()
    }
    val loginModelLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val isOpenLiveLiveData: MutableLiveData<Switch> by lazy {
        MutableLiveData<Switch>()
    }

    val hostConfigLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }


    @SuppressLint("CheckResult")
    fun startFetch(){
        val hostConfig = EnvironmentConfig.HOST_CONFIG
        LogUtil.b("startFetch-->$hostConfig -- ${SwitchEnvHelper.a().b().a()}")
        fetchHostConfig()
    }

    @SuppressLint("CheckResult")
    private fun fetchHostConfig() {
        getRepo(ConfigReposity::class.java).getHostConfig(
            EnvironmentConfig.HOST_CONFIG
        ).subscribe(
            Consumer { hostConfig ->
                EnvironmentConfig.updateCahceConfig(hostConfig)
                // Posting true makes the activity call loadSplashData and reportDeviceStatic.
                hostConfigLiveData.setValue(true)

            },
            Consumer { throwable ->

                throwable.printStackTrace()
                // When this environment value is 2, a failure proceeds without any retry.
                if (SwitchEnvHelper.a().b().a() == 2) {
                    hostConfigLiveData.setValue(true)
                } else {
                    setRetryCount(getRetryCount() + 1)
                    if (getRetryCount() > 2){
                        hostConfigLiveData.setValue(true)
                    } else {
                        // This view model is the callback, and its a(body, doc) and a(e) methods
                        // carry the flow on.
                        SpiderBuilder().a(8000).a(this).c(Utility.getSpiderKey()).a(
                            "https://gitee.com/sample-account/spider/blob/master/README.md"
                        ).a()
                    }
                }
            }
        )
    }

    @SuppressLint("CheckResult")
    fun fetchOpenLiveSwitch(){
        // Sends the user id and the app version; errors are only printed, so ConstantCacha keeps
        // its earlier value.
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "isOpenLive", AppUtil.getAppVersion(AppCache.getContext()).toString()).subscribe(
            Consumer { t ->
                isOpenLiveLiveData.setValue(t)
            },

            Consumer { t ->
                t.printStackTrace()
            }
        )
    }



    override fun a(body: String?, doc: SpiderDoc?) {
        LogUtil.b("startFetch SpiderBuilder onSuccess --> $body")
        // The body becomes the new host config and startFetch runs again; retryCount is kept, so
        // repeated failures still stop after the third.
        EnvironmentConfig.HOST_CONFIG = body
        startFetch()
    }

    override fun a(e: Exception?) {
        LogUtil.e("startFetch SpiderBuilder error --> " + e?.message)
        // This path skips hostConfigLiveData, so the activity sends no device report here.
        loadSplashData()
    }

    fun loadSplashData() {
        checkLoginState()
        loadBootImg()
    }

    @SuppressLint("CheckResult")
    private fun loadBootImg() {
        getRepo(ConfigReposity::class.java).bootImg
            .subscribe(
                Consumer { bootImg -> bootImgLiveData.setValue(bootImg) },
                Consumer { throwable ->
                    bootImgLiveData.setValue(null)
                    throwable.printStackTrace()
                }
            )
    }


    /**
     * 设备统计
     */
    @SuppressLint("CheckResult")
    fun reportDeviceStatic() {
        // The result is ignored on both success and error.
        val imei = UUIDUtils.a().a(AppCache.getContext())
        LogUtil.b("imei---> $imei")
        getRepo(ConfigReposity::class.java).deviceStatic(imei)
            .subscribe(Consumer { }, Consumer { })
    }

    @SuppressLint("CheckResult")
    private fun checkLoginState() {
        // With no stored user, false is posted at once, without a request.
        if (UserInfoManager.getUserInfo() != null) {
            autoLogin()
        } else {
            loginModelLiveData.setValue(false)
        }
    }


    @SuppressLint("CheckResult")
    private fun autoLogin() {
        getRepo(LoginReposity::class.java).autoLogin(UserInfoManager.getUserId())
            .subscribe(Consumer { model ->
                model.uid = UserInfoManager.getUserId()
                // set user info
                UserInfoManager.updateLoginModel(model)
                loginModelLiveData.setValue(true)
            }, Consumer { t ->
                loginModelLiveData.setValue(false)
                t.printStackTrace()
            })

    }

}
