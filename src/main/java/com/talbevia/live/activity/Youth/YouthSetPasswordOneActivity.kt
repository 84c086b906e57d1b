/*
 * First step of setting a youth-mode password: the user types a password into
 * BasePasswordActivity's input, and the next button hands it to the confirmation screen as the
 * prePassword extra. No view-model data is observed and initView adds nothing beyond the
 * superclass, so that click handler is the only logic. The lifecycle overrides wrap superclass
 * calls with NBS timing calls.
 */
package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import kotlinx.android.synthetic.main.activity_youth_set_password_one.*

/**
 * 设置密码流程：YouthSetPasswordOneActivity --> YouthSetpasswordAgainActivity
 */
@Route(path = "/Youth/YouthSetPasswordOneActivity")
@NBSInstrumented
class YouthSetPasswordOneActivity : BasePasswordActivity<MainViewModel>() {
    var traceUnit: NBSTraceUnit? = null

    override fun initView(contentView: View?) {
        super.initView(contentView)
    }

    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "青少年模式"
        btn_next.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            // The raw text of etInputPwd is passed as a string, with no length or digit check
            // here. The route is started from this activity, which this code does not finish.
            PRouter.navigate(this@YouthSetPasswordOneActivity, ARouter.getInstance().build("/Youth/YouthSetpasswordAgainActivity")
                .withString("prePassword", etInputPwd.text.toString()))
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // startTracing comes before super.onCreate and activityCreateEndIns comes after it, so the
        // trace covers the whole creation step.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each Begin/End pair surrounds exactly one superclass call; moving the super call outside
        // the pair would leave that step untimed.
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
        // onStart and onStop report to NBSApplicationStateMonitor before calling super; onStop has
        // no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }


    override fun requestLayoutId(): Int {
        return R.layout.activity_youth_set_password_one
    }
}
