/*
 * Screen for turning off youth mode by entering the current password, built on
 * BasePasswordActivity's digit views and hidden input. Tapping next sends the password to the view
 * model, and observeLiveData reacts to the close result. On success it updates the stored login
 * model and opens the main route; on failure it wipes the entered digits so the user can retry. A
 * second link opens the forgot-password screen.
 */
package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Observer
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.activity_youth_colse_password_one.*

/**
 * 关闭青少年模式
 *
 * 忘记密码->关闭青少年->人工客服
 *
 * */
@Route(path = "/Youth/CloseYouthActivity")
@NBSInstrumented
class CloseYouthActivity : BasePasswordActivity<YouthViewModle>() {
    var traceUnit: NBSTraceUnit? = null

    override fun observeLiveData() {
        // A null result is ignored; only true or false drive the UI.
        viewModel.getCloseResult().observe(this, Observer {
            it?.let {
                if (it) { //成功
                    ToastUtil.show(this, "关闭青少年模式成功")
                    // The flag is cleared on the shared login model, which is then passed back
                    // through EnvironmentConfig.onLogin so the rest of the app sees youth mode as
                    // off. This expects a logged-in user, because the model is force-unwrapped.
                    val loginModel = UserInfoManager.loginModel!!
                    loginModel.isOpenAdolescent = false
                    EnvironmentConfig.onLogin(loginModel)
                    PRouter.navigate(this, "/main/main")

                } else {

                    //清空密码
                    getPasswordViews().forEach {
                        it.text = ""
                    }
                    etInputPwd.setText("")
                }
            }

        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "关闭青少年模式"

        btn_next.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            // The password is parsed as a decimal Int, so it must be all digits and leading zeros
            // are lost; for example, "0123" is sent as 123.
            viewModel.closeYouthMode(getInputPassword().toInt())
            NBSActionInstrumentation.onClickEventExit()

        }
        tv_forget_psd.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            PRouter.navigate(this, "/Youth/YouthForgetPsdActivity")
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after it, so the whole creation step is
        // timed.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_youth_colse_password_one
    }
}
