/*
 * Runs the launch screen: it starts the host-config fetch in SplashViewModel, then waits for two
 * LiveData results, the boot image and the login check, before it leaves. Each of those observers
 * sets its own ready flag and calls startCountDownIfReady, so the order they arrive in does not
 * matter. With a boot image the countdown view runs, and its finish or a tap moves on. Without
 * one, a posted Runnable navigates after one second. navigateAfterSplash picks the main or login
 * route from loggedIn and finishes the activity, and onDestroy cancels any pending Runnable.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.talbevia.live.R
import com.talbevia.live.widght.CountDownView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.BeautyConfig
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.module.chat.SessionHelper
import java.io.File
import kotlinx.android.synthetic.main.activity_splash.*
import web.WebActivity

@NBSInstrumented
class SplashActivity : BaseActivity<SplashViewModel>() {

    /**
     * Set only when the loaded image has a non-empty image URL; whether it is non-null picks the
     * countdown path in startCountDownIfReady.
     */
    private var bootImg: BootImg? = null
    // Split navigation into boot-image + login checks so navigation waits for both
    private var loggedIn = false
    private var loginChecked = false
    private var bootImgReady = false

    override fun observeLiveData() {

        viewModel.hostConfigLiveData.observe(this, Observer {
            // The shown view model only ever posts true, either after a config load or once
            // retries are given up; the boot image, the login check and the device report all
            // start from here.
            if (it!!) {
                viewModel.loadSplashData()
                viewModel.reportDeviceStatic()
            }
        })

        viewModel.bootImgLiveData.observe(this, Observer { img ->
            // fetch live switch regardless
            viewModel.fetchOpenLiveSwitch()
            // Set before the null check, so a failed or empty boot image still counts as done; a
            // null value leaves bootImg null and leads to the one-second path.
            bootImgReady = true
            if (img != null && img.image.isNotEmpty()) {
                if (!TextUtils.isEmpty(img.last_referer)) {
                    UserInfoManager.setLastReferer(img.last_referer)
                }
                bootImg = img
                ivCover.visibility = View.VISIBLE
                ImageLoader.with(this@SplashActivity)
                    .load(img.image)
                    .into(ivCover)
                // The cover is clickable only when a link is given; the tap opens the web page but
                // does not stop the countdown.
                if (img.href.isNotEmpty()){
                    ivCover.setOnClickListener {
                        val webTransportModel = WebTransportModel()
                        webTransportModel.url = img.href
                        webTransportModel.title = img.title
                        WebActivity.start(this@SplashActivity, webTransportModel)
                    }
                }
            }
            // attempt to schedule start of countdown/navigation
            startCountDownIfReady()
        })

        viewModel.loginModelLiveData.observe(this, Observer {
            loginChecked = true
            // A null value marks the check as done but keeps loggedIn false, so the user is sent
            // to login.
            it?.let { ok -> loggedIn = ok }
            startCountDownIfReady()
        })

        // Stores the switch flag in the shared ConstantCacha field; it is requested when the boot
        // image arrives and again at each navigation.
        viewModel.isOpenLiveLiveData.observe(this, Observer {
            it?.let { sw ->
                ConstantCacha.isShowOpenLive = sw.isSwitchs
            }
        })

    }

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        // When the launcher relaunches the app into a task that already has screens, this splash
        // is not the root and closes at once, so the existing task shows instead of a fresh start.
        if (!isTaskRoot && intent != null) {
            val intentAction = intent.action
            if (intent.hasCategory("android.intent.category.LAUNCHER")
                && "android.intent.action.MAIN" == intentAction
            ) {
                finish()
            }
        }
    }

    /**
     * 初始化美颜模块
     */
    fun initBeautify() {
        val savePath =
            application.cacheDir.absolutePath + File.separator + "sensearlic" +
                File.separator + "SenseAR_Android.lic"

        val file = File(savePath)
        val beautyConfig = BeautyConfig()

        LogUtil.b("path--> $savePath")
        // The license file is used only if it exists and holds more than 16 bytes.
        if (file.exists() && file.length() > 16) {
            beautyConfig.d(savePath)
        } else {
            beautyConfig.d("")
        }

        beautyConfig.c("640x480")
        beautyConfig.b("1280x720")


        // 在 7.1 的 vivo 和 oppo 设备上跳过美颜初始化
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val brand = android.os.Build.BRAND.toLowerCase()
                if (brand.contains("vivo")) {
                    return
                }
                if (brand.contains("oppo")) {
                    return
                }
            }


            // The init result is kept in EnvironmentConfig.IS_BEAUTY_INIT.
            EnvironmentConfig.IS_BEAUTY_INIT = BeautifyManager.a.a(this, beautyConfig)

        }
    }


    @SuppressLint("LogNotTimber")
    override fun setViewData(savedInstanceState: Bundle?) {

        initBeautify()
        SessionHelper.init()

        // A tap counts only while the countdown runs: it stops the countdown and navigates at
        // once.
        cdvTime.setOnClickListener {
            if (cdvTime.isRunning()) {
                cdvTime.stop()
                navigateAfterSplash()
            }
        }

        cdvTime.setOnCountDownFinishListener(object : CountDownView.OnCountDownFinishListener {
            override fun onFinish() {
                navigateAfterSplash()
            }

        })

        // Starts the chain of host config, then boot image and login check; navigation waits for
        // the last two.
        viewModel.startFetch()


    }

    /**
     * One shared instance, so onDestroy can remove exactly the callback that startCountDownIfReady
     * posted.
     */
    private val navigateLater = Runnable { navigateAfterSplash() }

    /** A splash closed before it navigates, e.g. by back, opens no screen after it. */
    override fun onDestroy() {
        MainThreadHelper.removeCallbacks(navigateLater)
        cdvTime.stop()
        super.onDestroy()
    }

    private fun navigateAfterSplash() {
        // loggedIn is true only after a successful auto-login; a missing user, a failed auto-login
        // or a null result all lead to login.
        if (loggedIn) navigateToMain() else navigateToLogin()
    }

    private fun startCountDownIfReady() {
        // do not navigate until both the boot image and the login checks are complete
        if (!bootImgReady || !loginChecked) return

        // For example, a boot image with an image URL shows the countdown, while a null or empty
        // one navigates after 1000 ms.
        if (bootImg != null) {
            cdvTime.visibility = View.VISIBLE
            cdvTime.start()
        } else {
            MainThreadHelper.postDelayed(navigateLater, 1000)
        }
    }

    private fun navigateToLogin() {
        viewModel.fetchOpenLiveSwitch()
        // Both routes refresh the switch first and finish the splash, so back does not return to
        // it.
        PRouter.navigate(this, "/login/login")
        finish()
    }

    private fun navigateToMain() {
        viewModel.fetchOpenLiveSwitch()
        PRouter.navigate(this, "/main/main")
        finish()
    }

    override fun isToolBarEnable(): Boolean = false

    override fun requestLayoutId(): Int = R.layout.activity_splash
}
