/*
 * Sets up the app when a process starts, inside a Tinker-based application wrapper.
 * onBaseContextAttached installs multidex before the wrapper runs, and onCreate fills the shared
 * companion values and the cached context before init(). init() does one set of steps in every
 * process and a main-process-only set, then hands the rest to a background coroutine. The
 * companion keeps the app id and channel that other code reads, plus helpers to share-init and
 * exit.
 */
package com.galmeto.base.widget

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.facebook.drawee.backends.pipeline.Fresco
import com.future.network.NetworkManager
import com.kding.tinker.wrapper.KdApplicationLike
import com.kding.tinker.wrapper.util.TinkerManager
import com.phone.live.phonelogin.OauthManager
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.GlobalConfig
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.permission.PermissionDispatcher
import com.quararen.share.ShareConfig
import com.quararen.share.UShare
import com.quararen.toast.ToastFactory
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.constans.Constants
import com.quararen.ut.constans.FileConstants
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.config.SavaLogConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.base.msg.GroupSystemMessageParser
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.CrashHandler
import com.galmeto.base.utils.GpsTracker
import com.galmeto.im.MessageReceiver
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.rtmp.TXLiveBase
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.app.SkinCardViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.design.app.SkinMaterialViewInflater

class QYApplicationLike(application: Application,
 tinkerFlags: Int,
 tinkerLoadVerifyFlag: Boolean,
 applicationStartElapsedTime: Long,
 applicationStartMillisTime: Long,
 tinkerResultIntent: Intent
) : KdApplicationLike(application, tinkerFlags,
    tinkerLoadVerifyFlag,
    applicationStartElapsedTime,
    applicationStartMillisTime,
    tinkerResultIntent) {
    /**
     * MultiDex.install runs before super so the classes loaded by the wrapper and by later setup
     * can be found in secondary dex files.
     */
    override fun onBaseContextAttached(base: Context?) {
        MultiDex.install(base)
        TinkerManager.setDebug(false)
        // This logs the literal false, matching the debug flags switched off here and in onCreate.
        Log.d("BuildConfig.DEBUG", false.toString())

        super.onBaseContextAttached(base)
    }

    /**
     * appId and channel are written before super.onCreate, and AppCache gets its context first,
     * because init() and the helpers it calls read AppCache.getContext().
     */
    override fun onCreate() {
        appId = getAppId()
        channel = getChannel()
        Constants.isDebug = false
        AppCache.setContext(application)
        super.onCreate()
        Log.d("QYApplicationLike", "QYApplicationLike onCreate")
        init()
    }

    /**
     * The channel comes from ChannelUtil for this application and replaces the companion's default
     * "ASO000".
     */
    fun getChannel(): String {
        return ChannelUtil.getChannel(application)
    }

    /**
     * Returns a fixed value that onCreate copies over the companion's default of 150.
     */
    fun getAppId(): Int {
        return 167
    }

    /**
     * This instance version sets no channel; initUShare adds it.
     */
    fun newShareConfig(): ShareConfig {
        return ShareConfig("YOUR_UMENG_APP_KEY")
                .setQQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
                .setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
    }

    private fun initUShare(app: Application) {
        // Sharing gets true only when the stored isReadProtocol flag in protocolConfig is set. A
        // missing entry counts as false.
        if (SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false)) {
            UShare.init(app, newShareConfig().setChannel(channel), true)
        } else {
            UShare.init(app, newShareConfig().setChannel(channel), false)
        }
    }

    fun init() {
        initUShare(application)
        // Network, OAuth, user info, environment config and image loading are set up only in the
        // main process. Sharing, the router, the WebView suffix, the background block and skinning
        // run in every process that creates this application.
        if (AppUtil.isMainProcess(application)) {
            NetworkManager.getInstance().init(application)
            closeAndroidPDialog()
            OauthManager.getInstance().init(AppCache.getContext(), "YOUR_OAUTH_APP_KEY")
            LogUtil.d("BaseApplication onCreate")
            UserInfoManager.init()
            EnvironmentConfig.init(AppCache.getContext())
            ImageLoader.init(AppCache.getContext(), GlobalConfig.Builder().setLoader(ImageLoader.DEFAULT_LOADER).setMemoryCacheSize(30).setDiskCacheSize(1024L))
            Fresco.initialize(application)
        }
        // From Android P, processes may not share a WebView data directory, so each one gets a
        // suffix named after its process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(AppUtil.getProcessName(application))
        }
        // The router reads Constants.isDebug, which onCreate has already set to false.
        initRouter(AppCache.getContext())
        // 其余初始化放到协程中执行
        GlobalScope.launch(Dispatchers.IO) {
            // init() returns without waiting for this IO-thread block. Push, analytics, the
            // refresh defaults, toasts, the crash handler and logging may therefore still be unset
            // when the first screens run.
            GpsTracker.init(AppCache.getContext())
            MessageReceiver.addParser(CustomMessageParser())
            MessageReceiver.addParser(GroupSystemMessageParser())
            //设置开启日志,发布时请关闭日志
            JPushInterface.setDebugMode(true)
            //初始化
            JPushInterface.init(application)

            MobclickAgent.setDebugMode(false)
            // 选用 MobclickAgent.EScenarioType.E_UM_GAME 时为游戏场景统计
            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL)
            TXLiveBase.getInstance().setLicence(AppCache.getContext(), EnvironmentConfig.TX_LICENCE, EnvironmentConfig.TX_KEY)

            // 初始化Bugly
            CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false)
            //单例初始化 下拉刷新初始化
            SmartRefreshLayout.setDefaultRefreshInitializer(object : DefaultRefreshInitializer {
                override fun initialize(context: Context, layout: RefreshLayout) {
                    // Every SmartRefreshLayout created afterwards starts with load-more disabled
                    // while its content does not fill the layout.
                    layout.setEnableLoadMoreWhenContentNotFull(false)
                }
            })
            FileConstants.init(AppCache.getContext())

            ActivityManager.getInstance().init(AppCache.getContext())

            MediaManager.init(AppCache.getContext())

            initToast()

            // The crash handler is installed after Bugly in the same block, so it is set up later
            // than Bugly.
            CrashHandler.getInstance().init(application)
            // 开启log日志打印
            LogUtil.init(SavaLogConfig())
        }

        //换肤
        SkinCompatManager.withoutActivity(application)
                .addInflater(SkinAppCompatViewInflater())
                .addInflater(SkinMaterialViewInflater())
                .addInflater(SkinConstraintViewInflater())               // 加入 ConstraintLayout 控件换肤支持
                .addInflater(SkinCardViewInflater())                     // 加入 CardView 控件换肤支持
                .setSkinStatusBarColorEnable(true)
                .setSkinWindowBackgroundEnable(false)
                .loadSkin()


    }

    private fun initRouter(app: Application) {
        PRouter.init(app, Constants.isDebug)
        // An empty interceptor callback is installed, so the dispatcher gets a callback that does
        // nothing.
        PermissionDispatcher.getInstance().setInterceptorCallback(PermissionDispatcher.PermissionInterceptorCallback { })
    }

    private fun initToast() {
        // Every toast the factory creates starts with empty text and short duration for the
        // context it is given.
        ToastFactory.setCreator(ToastFactory.ToastCreator { context -> Toast.makeText(context, "", Toast.LENGTH_SHORT) })
    }


    // 关闭 Android P 上的隐藏 API 警告弹窗
    private fun closeAndroidPDialog() {
        // Hidden API warnings start at Android P, so older versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            // This only looks up PackageParser$Package's String constructor and marks it
            // accessible. A failure is printed and does not stop the second block.
            val aClass = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor = aClass.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Gets the current ActivityThread through its static method, so the null receiver is
            // used. Setting its mHiddenApiWarningShown field to true makes the framework treat the
            // warning as already shown.
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * These values keep their defaults until onCreate overwrites appId and channel; watchTime
     * starts at zero.
     */
    companion object {
        var appId = 150
        var channel: String = "ASO000"
        var watchTime = 0

        /**
         * exitAPP finishes all tracked activities. With complete set, it also clears the cached
         * context and ends the process, so nothing after System.exit runs.
         */
        fun exitAPP(complete: Boolean) {
            ActivityManager.getInstance().finishAll()
            if (complete) {
                AppCache.setContext(null)
                System.exit(0)
            }
        }

        /**
         * Unlike the instance version, this one sets the channel itself; initUShare then sets it
         * again to the same channel.
         */
        fun newShareConfig(): ShareConfig {
            return ShareConfig("YOUR_UMENG_APP_KEY")
                    .setQQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
                    .setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
                    .setChannel(channel)
        }

        /**
         * This always passes true, whereas the instance version reads the stored protocol flag.
         */
        fun initUShare(app: Application) {
            UShare.init(app, newShareConfig().setChannel(channel), true)
        }
    }

}
