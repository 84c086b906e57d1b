/*
 * Shows a full-screen pager of moment videos, starting at a given index, inside a
 * MomentVideoFragment placed in the container. ARouter supplies the index and the list from the
 * launching intent. setViewData first sets up the window so content draws under the status bar,
 * then injects the route fields, then builds the fragment from them. The lifecycle overrides only
 * wrap each super call in the tracing agent's begin and end calls.
 */
package com.quararen.moment.dynamic.page

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.quararen.moment.R
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.MomentVideo

@Route(path = "/Moment/videoPlay")
@NBSInstrumented
class VideoPlayRootActivity : BaseActivity<MomentVideoVm>() {

    /**
     * Index into videoList of the video to show first; it keeps 0 when the intent has no
     * "position" extra.
     */
    @JvmField
    @Autowired(name = "position", required = true)
    var position: Int = 0

    /**
     * Replaced by injection only when the intent carries a non-null "videoList"; otherwise it
     * stays this empty list.
     */
    @JvmField
    @Autowired(name = "videoList", required = true)
    var videoList = ArrayList<MomentVideo>()
    override fun requestLayoutId(): Int = R.layout.activity_root_video

    override fun setViewData(bundle: Bundle?) {
        // On API 21 and up the layout extends under a now transparent status bar that stays
        // visible; on older versions the whole window goes full screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上
            window.decorView.systemUiVisibility =

                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            //5.0以下  全屏
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // This must come before the fragment is created below, or position and videoList would
        // still hold their defaults.
        ARouter.getInstance().inject(this)
        toolbar.visibility=View.GONE
        supportFragmentManager.beginTransaction()
            .also {
                // replace keeps at most one fragment in the container even if this runs again;
                // commitAllowingStateLoss lets the commit go through after state has been saved,
                // but then the transaction is not restored with the activity.
                it.replace(R.id.FragmentContainer,MomentVideoFragment.newInstance(position,videoList))
        }.commitAllowingStateLoss()



    }

    override fun observeLiveData() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the traced span also covers the base class's
        // creation work.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //Agent埋点代码，请不要移动和修改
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


}
