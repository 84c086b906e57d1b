/*
 * Shows the posts of one topic, with a toolbar titled by the topic's content and a sort picker.
 * setViewData injects the routed topicBean and reads the last chosen sort from shared preferences,
 * defaulting to TopicDetailsVm.topicSelectLike. It then hosts a TopicDetailsFragment built for
 * that topic and sort. Picking a sort in the pop layout saves it, passes it to the fragment and
 * stores it on the view model, so the picker always opens on the current choice. The remaining
 * overrides wrap lifecycle and key callbacks in instrumentation calls around the superclass calls.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.moment.R
import com.quararen.moment.dynamic.widget.TopicDetailToolbarPop
import com.quararen.ut.ClickUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.utils.DarkModeManager

/**
 * This path must match the one start() builds.
 */
@Route(path = "/Moment/TopicDetailsActivity")
@NBSInstrumented
class TopicDetailsActivity : BaseActivity<TopicDetailsVm>() {
    override fun setViewData(savedInstanceState: Bundle?) {
        if (DarkModeManager.isDarkMode()) {
            findViewById<Toolbar>(R.id.tool_bar).setNavigationIcon(R.drawable.nav_dark_arrow_night)
        } else {
            findViewById<Toolbar>(R.id.tool_bar).setNavigationIcon(R.drawable.btn_back_black)
        }
        // Injection has to happen before topicBean is read below. The field starts null, so the
        // non-null assertions would throw without it.
        ARouter.getInstance().inject(this)
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // Back is taken only when ClickUtil.canClick() allows it.
                if (ClickUtil.canClick()) onBackPressed()
                NBSActionInstrumentation.onClickEventExit()
            }
        }
        )
        findViewById<TextView>(R.id.toolbar_title_tv).text = topicBean!!.content

        // The menu must be inflated before the menu item's action view is looked up further down,
        // or findItem finds nothing.
        findViewById<Toolbar>(R.id.tool_bar).inflateMenu(R.menu.topic_toolbar_menu)

        // Despite its name, the "topicBean" preference key holds the chosen sort type, not the
        // topic.
        viewModel.sortType = SpUtil.getInstance(SPConstant.AppConfig.spName).getString("topicBean",
            TopicDetailsVm.topicSelectLike)
           // The chosen sort is persisted, forwarded to the live fragment and mirrored on the view
           // model, which the toggle reads.
           findViewById<TopicDetailToolbarPop>(R.id.pop_layout).setListener {
            SpUtil.getInstance(SPConstant.AppConfig.spName)
                .put("topicBean",
                    it)
            topicDetailsFragment?.changeSort(it)
            viewModel.sortType = it
        }
        // Registering the pop layout lets it receive this activity's lifecycle events.
        lifecycle.addObserver(findViewById<TopicDetailToolbarPop>(R.id.pop_layout))
        topicDetailsFragment = TopicDetailsFragment.newInstance(topicBean!!)
        // The sort is set before the fragment is committed, so its first load already uses the
        // saved order.
        topicDetailsFragment?.sort = viewModel.sortType
        supportFM.beginTransaction()
            .replace(R.id.fl,
                topicDetailsFragment!!)
            .commit()
        // Tapping the menu's action view opens or closes the pop layout with the current sort
        // preselected.
        findViewById<Toolbar>(R.id.tool_bar).menu.findItem(R.id.menu_item)
            .actionView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    findViewById<TopicDetailToolbarPop>(R.id.pop_layout).toggle(viewModel.sortType)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })

    }

    override fun observeLiveData() {

    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_topic_details_actvity
    }

    /**
     * Returning false leaves the toolbar to the layout's own tool_bar, which is configured in
     * setViewData.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }


    @Autowired
    @JvmField
    var topicBean : TopicBean? = null

    var topicDetailsFragment: TopicDetailsFragment? = null

    companion object {
        /**
         * The topic is sent as a Parcelable under the key "topicBean", which matches the field
         * name that injection fills.
         */
        fun start(context: Context,topicBean: TopicBean) {
            ARouter.getInstance().build("/Moment/TopicDetailsActivity")
                .withParcelable("topicBean",topicBean)
                .navigation(context)
        }
    }

    @JvmField
    var traceUnit: NBSTraceUnit? = null
    /**
     * Tracing starts before super.onCreate, so the superclass's creation work falls inside the
     * trace.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }    override fun onKeyDown(keyCode: Int, e: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.javaClass.name)
        return super.onKeyDown(keyCode, e)
    }
    /**
     * The restart hooks bracket the superclass call, marking its start and end.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }    override fun onStart() {
        // Start and stop are reported to the application state monitor before the superclass
        // handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
