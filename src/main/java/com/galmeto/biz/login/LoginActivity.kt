/*
 * Drives the login screen: it gates WeChat and phone sign-in behind a protocol checkbox, shows
 * loading, error and tip dialogs as the view model reports login events, and offers an app update
 * when the view model's update LiveData emits. setViewData wires the views and reads the
 * route-supplied loginType and message, and observeLiveData registers the login listener. Both run
 * through the BaseActivity lifecycle. loginType decides where the user lands: 1 returns to the
 * previous screen on success or back, and any other value opens /main/main on success.
 * hideRunnable and the load dialog are shared by onPause and onResume so that a dialog is not left
 * showing across a pause.
 */
package com.galmeto.biz.login

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.quararen.logger.LogUtil
import com.quararen.renovace2.RenovaceException
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.RequestCodeCreator
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.bzupdate.UpdateHelper
import kotlin.jvm.JvmField
import web.WebActivity

/**
 * Registered under /login/login, so other screens open it by path; implements OnClickListener so
 * one onClick handles the sign-in, phone and document views.
 */
@Route(path = "/login/login")
class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {

    companion object {
        /**
         * Created once when the companion is first used, so every instance shares one code;
         * onActivityResult compares against it to decide which results go to UShare.
         */
        private val requestCode = RequestCodeCreator.a()

        fun getRequestCode(): Int {
            return requestCode
        }
    }
    /**
     * The instrumentation calls bracket super.onCreate so the measured span covers the base
     * class's setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //传入自定义的activity名称，方便追踪
        NBSTraceEngine.startTracing(this.javaClass.getName())
        super.onCreate(savedInstanceState)
        //结束监控自动渲染性能
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.getName())
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        //传入自定义的activity名称，方便追踪
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.getName())
        super.onRestart()
        //结束监控自动渲染性能
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        //传入自定义的activity名称，方便追踪
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.getName())
        super.onStart()
        //结束监控自动渲染性能
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        //传入自定义的activity名称，方便追踪
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.getName())
        super.onStop()
    }

    /**
     * Optional route extra; 1 shows the back arrow, returns by back press on success and drops the
     * "login failed" prefix from error toasts, while any other value treats this as the entry
     * screen.
     */
    @JvmField
    @Autowired(name = "type", required = false)
    var loginType: Int = 0

    /**
     * Route extra marked required; a non-empty value is shown once in a tip dialog when the view
     * is set up.
     */
    @JvmField
    @Autowired(required = true)
    var message: String = ""

    /**
     * Only calls hideLoadDialog when run; one instance is kept so the same object is handed to
     * MainThreadHelper in both onPause and onResume.
     */
    private var hideRunnable = HideRunnable()

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * The listener passed to the view model maps its callbacks to UI: the no-argument one shows
     * the load dialog, the LoginModel one handles success and the Throwable one handles failure.
     */
    override fun observeLiveData() {
        viewModel.bindActivity(this)
        viewModel.setLoginResultListener(object : LoginViewModel.LoginResultListener {
            override fun onLoginStart() {
                com.quararen.logger.LogUtil.b("lgoin--onLoginStart")
                showLoadDialog("")
            }

            // On success with loginType 1, onBackPressed takes the default back path. Otherwise
            // the dialog is hidden, EnvironmentConfig receives the login data, /main/main is
            // opened and this screen finishes.
            override fun onLoginSuccess(loginData: LoginModel) {
                if (loginType == 1) {
                    onBackPressed()
                } else {
                    com.quararen.logger.LogUtil.b("lgoin--onLoginSuccess")
                    hideLoadDialog()
                    EnvironmentConfig.onLogin(loginData)
                    com.quararen.prouter.PRouter.navigate(this@LoginActivity, "/main/main")
                    finish()
                }
            }

            // Every branch ends at the hideLoadDialog call below, so the dialog opened by the
            // start callback is closed whatever the error type.
            override fun onLoginFailure(e: Throwable) {
                LogUtil.b("lgoin--onLoginFailed")
                if (e is RenovaceException) {
                    // When the RenovaceException's a() returns 500, a tip dialog without a cancel
                    // button tells the user that new users must first sign in with WeChat or QQ,
                    // because phone one-tap login only works for accounts with a bound phone
                    // number.
                    if (e.a() == 500) {
                        CommonTipDialog.TipBuild()
                            .setTittle("提示")
                            .setContent("您好，您是尊贵的新用户，请您使用微信或QQ进行首次登录，手机一键登陆仅支持已绑定手机号的用户登录，感谢您的理解")
                            .isNeedCancelBtn(false)
                            .build()
                            .show(supportFM)
                    } else {
                        // For loginType 1 the bare error text is toasted. Otherwise it is prefixed
                        // with "登录失败" and a newline; the same rule applies to non-Renovace errors
                        // below.
                        if (loginType == 1) {
                            ToastUtil.show(this@LoginActivity, Utility.getErrMsg(e.message))
                        } else {
                            ToastUtil.show(
                                this@LoginActivity,
                                "登录失败\n" + Utility.getErrMsg(e.message)
                            )
                        }
                    }
                } else {
                    if (loginType == 1) {
                        ToastUtil.show(this@LoginActivity, Utility.getErrMsg(e.message))
                    } else {
                        ToastUtil.show(
                            this@LoginActivity,
                            "登录失败\n" + Utility.getErrMsg(e.message)
                        )
                    }

                }
                hideLoadDialog()
            }
        })

        // The emitted value is cast to UpDataModel?, so a null emission is skipped, and the helper
        // is built with the file-provider authority "<packageName>.fileProvider".
        viewModel.updateLiveData.observe(this, Observer<Any> {
            (it as UpDataModel?)?.let { model ->
                var updateHelper = UpdateHelper(this, "$packageName.fileProvider")
                updateHelper.checkUpdate(model, false)
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.login_activity
    }

    /**
     * From Lollipop on, the layout extends under a transparent status bar while keeping stable
     * insets; older versions fall back to the window's fullscreen flag.
     */
    @Suppress("DEPRECATION")
    override fun initView(contentView: View?) {
        super.initView(contentView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )//全屏
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // This call runs before loginType is read below, so the route-supplied value is in place
        // by the time it is checked.
        ARouter.getInstance().inject(this)
        // The back arrow is only made visible for loginType 1; its click listener is attached
        // either way.
        if (loginType == 1) {
            findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                onBackPressed()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<ImageView>(R.id.loginByWeixin).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llOther).setOnClickListener(this)
        // Returning true consumes the long press, so it triggers nothing else; the plain click
        // below only records instrumentation.
        findViewById<ImageView>(R.id.ivBg).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                NBSActionInstrumentation.onLongClickEventEnter(v, this)
                NBSActionInstrumentation.onLongClickEventExit()
                return true
            }
        })
        findViewById<ImageView>(R.id.ivBg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<TextView>(R.id.tvUserPrivate).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener(this)
        viewModel.checkVersion()

        // Only a non-empty message opens the tip dialog; the empty default shows nothing.
        if (!TextUtils.isEmpty(message)) {
            CommonTipDialog.TipBuild()
                .setTittle("")
                .setContent(message)
                .isNeedCancelBtn(false)
                .build()
                .show(supportFM)
        }

        // The checkbox starts from the stored "isReadProtocol" value under "protocolConfig", with
        // false passed as the default.
        findViewById<CheckBox>(R.id.cbAgree).isChecked =
                SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false)
        if (!findViewById<CheckBox>(R.id.cbAgree).isChecked) {
            // Unchecked at start: the protocol dialog is shown, and UShare.init is called whichever
            // button is pressed; only the positive button ticks the checkbox. Already checked:
            // initUShare is called instead.
            showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    dialog.dismiss()
                    UShare.init(AppCache.getContext(), QYApplicationLike.newShareConfig().setChannel(QYApplicationLike.channel))
                    findViewById<CheckBox>(R.id.cbAgree).isChecked = true
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                    dialog.dismiss()
                    UShare.init(AppCache.getContext(), QYApplicationLike.newShareConfig().setChannel(QYApplicationLike.channel))
                }
            })
        } else {
            QYApplicationLike.initUShare(AppCache.getContext())
        }

        // The adapter and layout manager must be set before scrolling, because
        // smoothScrollToPosition uses the layout manager.
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter =
                SplashAdapter(this@LoginActivity)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
                ScollLinearLayoutManager(this)
        // Targets position Integer.MAX_VALUE / 2, which is 1073741823, deep in the adapter's
        // range.
        findViewById<RecyclerView>(R.id.mRecyclerView)
                .smoothScrollToPosition(Integer.MAX_VALUE / 2)
        findViewById<RecyclerView>(R.id.mRecyclerView)
                .smoothScrollToPosition(Integer.MAX_VALUE / 2)
    }


    /**
     * hideRunnable goes to MainThreadHelper.removeCallbacks and the load dialog is hidden, so a paused screen
     * (for example, while a share-login app is in front) never keeps the dialog up.
     */
    override fun onPause() {
        super.onPause()
        MainThreadHelper.removeCallbacks(hideRunnable)
        hideLoadDialog()
        LogUtil.b("login--onPause")
    }

    override fun onResume() {
        //传入自定义的activity名称，方便追踪
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.getName())
        super.onResume()
        // Only a load dialog that is still showing on return gets hideRunnable passed to
        // MainThreadHelper.removeCallbacks and then to MainThreadHelper.postDelayed with 3000.
        if (loadDialog != null) {
            if (loadDialog.isShowing) {
                MainThreadHelper.removeCallbacks(hideRunnable)
                MainThreadHelper.postDelayed(hideRunnable, 3000)
            }
        }
        LogUtil.b("lgoin--onResume")
        //结束监控自动渲染性能
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Both sign-in paths read this live checkbox state, not the stored flag.
     */
    fun isAgreementChecked(): Boolean {
        return findViewById<CheckBox>(R.id.cbAgree).isChecked
    }

    /**
     * Shows the protocol dialog with the caller's listener; each caller decides what its positive
     * and negative buttons do.
     */
    fun showProtocolDialog(listener: BaseDialogFragment.BaseDialogListener) {
        ProtocolTipDialog.TipBuild()
            .setListener(listener)
            .build().show(supportFM, this)
    }

    /**
     * Views are matched by identity against fresh findViewById lookups, so each branch fires only
     * for the exact view whose listener is this activity.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v) {
            // WeChat login starts at once if agreed. Otherwise accepting the dialog ticks the box
            // and starts the same login, and declining only closes the dialog.
            findViewById<ImageView>(R.id.loginByWeixin) -> {
                if (isAgreementChecked()) {
                    viewModel.loginWithPlatform(Platform.Wechat, loginType)
                } else {
                    showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            dialog.dismiss()
                            dialog.dismiss()
                            findViewById<CheckBox>(R.id.cbAgree).isChecked = true
                            viewModel.loginWithPlatform(Platform.Wechat, loginType)
                        }

                        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                            dialog.dismiss()
                        }
                    })
                }
            }
            // The phone-login screen is opened with "type" set to loginType, so it receives the
            // same mode this screen got.
            findViewById<LinearLayout>(R.id.llOther) -> {
                if (isAgreementChecked()) {
                    com.quararen.prouter.PRouter.navigate(
                        this,
                        ARouter.getInstance().build("/login/loginbyphone"
                        ).withInt("type", loginType)
                    )
                } else {
                    showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            dialog.dismiss()
                            com.quararen.prouter.PRouter.navigate(
                                this@LoginActivity,
                                ARouter.getInstance().build("/login/loginbyphone"
                                ).withInt("type", loginType)
                            )
                            findViewById<CheckBox>(R.id.cbAgree).isChecked = true
                        }

                        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                            dialog.dismiss()
                        }
                    })
                }
            }
            findViewById<TextView>(R.id.tvUserPrivate) -> {
                var webTransportModel = WebTransportModel().apply {
                    this@apply.title = "隐私政策"
                    // Only a locale whose country is exactly "CN" gets the Ch URL; any other
                    // country, such as "TW" or an empty one, gets the Hk URL. The agreement link
                    // below follows the same rule.
                    if(resources.configuration.locale.country=="CN"){
                        this@apply.url = WebUrlConfig.privacyscCh
                    }else{
                        this@apply.url = WebUrlConfig.privacyscHk
                    }
                }
                WebActivity.start(this, webTransportModel)
            }
            findViewById<TextView>(R.id.tvUserAgreement) -> {
                var webTransportModel = WebTransportModel().apply {
                    this@apply.title = "用户协议"
                    if(resources.configuration.locale.country=="CN"){
                        this@apply.url = WebUrlConfig.lanprotocolscCh
                    }else{
                        this@apply.url = WebUrlConfig.lanprotocolscHk
                    }
                }
                WebActivity.start(this, webTransportModel)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Results for any request code other than this class's own are forwarded to UShare.onActivityResult, and a
     * cancelled result hides the load dialog whatever its request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        com.quararen.logger.LogUtil.b("lgoin--onActivityResult $requestCode --- $resultCode")
        if (requestCode != LoginActivity.getRequestCode()) {
            UShare.onActivityResult(requestCode, resultCode, data)
        }
        if (resultCode == RESULT_CANCELED) {
            hideLoadDialog()
        }
    }

    /**
     * With loginType 0 the default back path is skipped and every activity is finished
     * instead; any other value falls back to the standard behaviour.
     */
    override fun onBackPressed() {
        com.quararen.logger.LogUtil.b("onBackPressed")
        if (loginType == 0) {
            ActivityManager.getInstance().finishAll()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * An inner class, so it can call the activity's hideLoadDialog.
     */
    inner class HideRunnable : Runnable {
        override fun run() {
            hideLoadDialog()
        }
    }
}
