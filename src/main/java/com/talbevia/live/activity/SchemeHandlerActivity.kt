/*
 * Receives deep-link intents and acts on one exact URI. When the incoming data string equals the
 * exit-app link, it sends the user to the login screen and logs them out. onCreate reads the URI
 * once, and the other lifecycle overrides only bracket superclass calls with NBS timing calls.
 */
package com.talbevia.live.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.widget.LoadingDialog

@NBSInstrumented
class SchemeHandlerActivity : AppCompatActivity() {
    var traceUnit: NBSTraceUnit? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name);
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (uri != null) {
            val scheme = uri.scheme
            val host = uri.host
            val path = uri.path
            // Matching is on the whole URI string, so any extra query, fragment or trailing slash
            // falls through and nothing happens.
            when (uri.toString()) {
                "sangeng://adventure/exitApp" -> {
                    handleExitApp()
                }
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();//Method Exit
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This keeps getIntent() pointing at the newest intent for later reads, but the URI
        // handling in onCreate is not run again, so a link delivered to a running instance is not
        // acted on.
        setIntent(intent)
    }

    //强制退出app
    private fun handleExitApp() {
        // Any shared loading dialog is closed first, then the login route opens with a tip saying
        // the account was signed in on another phone.
        LoadingDialog.getInstance().cancelLoadingDialog()
        val postcard = ARouter.getInstance().build("/login/login").withString("message", "您的账号于另一台手机上登录")
        // The route is started from whatever activity ActivityManager reports as current, not from
        // this one.
        PRouter.navigate(ActivityManager.getInstance().getCurrentActivity(), postcard)
        // Session state is cleared only after navigation has been requested.
        EnvironmentConfig.onLogout(2)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();//Method Exit
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();//Method Exit
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name);//Method Enter
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();//Method Exit
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name);//Method Enter
        super.onStop()

    }
}
