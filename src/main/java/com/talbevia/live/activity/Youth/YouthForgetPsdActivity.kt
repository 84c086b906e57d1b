/*
 * Help screen for users who forgot their youth-mode password. It shows their user ID and a
 * sentence whose last words are a tappable link that opens a customer-service chat.
 * observeLiveData is empty because the screen watches no view-model data, and all the work happens
 * in setViewData, which builds the link once. The remaining overrides only wrap superclass
 * lifecycle calls in NBS timing calls.
 */
package com.talbevia.live.activity.Youth

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.ut.AppCache
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.customerservicemodule.CustomerserviceManager
import kotlinx.android.synthetic.main.youth_forgetpsd_activity.*

/**
 *   忘记密码->人工客服
 */
@Route(path = "/Youth/YouthForgetPsdActivity")
@NBSInstrumented
class YouthForgetPsdActivity : BaseActivity<MainViewModel>() {
    var traceUnit: NBSTraceUnit? = null

    override fun observeLiveData() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "关闭青少年模式"
        // The ID is read from UserInfoManager once, when the view data is set, and is not
        // refreshed afterwards.
        tv_id.text = "您的ID是： " + UserInfoManager.getUserId()
        showCustomerServiceLink()
    }

    /**
     * 处理联系客服
     */
    private fun showCustomerServiceLink() {
        val content = "若您需要重置密码以关闭青少年模式，请您联系客服"
        val ss = SpannableString(content)
        val cs = object : ClickableSpan() {
            // After the superclass applies the default link style, the span repaints its text red
            // and underlined.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = true//设置下划线
            }

            override fun onClick(widget: View) {
                NBSActionInstrumentation.onClickEventEnter(widget, this)
                // The chat starts only when user info is loaded; otherwise the tap does nothing
                // beyond the tracing calls.
                if (UserInfoManager.getUserInfo() != null) {
                    // The arguments, in order, are: the user ID as text, the user name, the avatar
                    // (null if there is no user info), an empty string, the fixed label 官方客服, the
                    // phone brand and build version joined without a separator, and a
                    // platform/channel string built from QYApplicationLike.appId and channel.
                    CustomerserviceManager.getInstance().startChat(
                        AppCache.getContext(), UserInfoManager.getUserId().toString(), UserInfoManager.userName, UserInfoManager.getUserInfo()?.getAvatar(),
                        "",  "官方客服", Utility.getPhoneBrand() + Utility.getBuildVersion(), "平台 " + QYApplicationLike.appId + "渠道 " + QYApplicationLike.channel
                    )
                }
                NBSActionInstrumentation.onClickEventExit()

            }


        }
        // The span covers the last four characters. The content is 23 characters long, so the span
        // runs over indices 19 to 22, the words 联系客服. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either edge outside the link.
        ss.setSpan(cs, content.length - 4, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight removes the coloured background that the TextView draws behind a
        // pressed link.
        tvContent.setHighlightColor(Color.TRANSPARENT)
        tvContent.text = ss
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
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
        return R.layout.youth_forgetpsd_activity
    }
}
