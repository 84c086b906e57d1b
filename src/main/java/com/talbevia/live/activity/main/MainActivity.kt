/*
 * Runs the app's main screen: a ViewPager of tab fragments under a custom five-tab bottom bar,
 * plus startup work that fires many MainViewModel requests and turns their LiveData results into
 * dialogs, socket connections and cached flags. initView builds the page list and wires tab taps
 * and page swipes to updateTabState, which restyles the bar. setViewData starts the requests, and
 * observeLiveData handles their results. A shared rotateAnimator spins the home icon; other tab
 * taps or a "stopRotation" EventBus message cancel it. Lifecycle callbacks register and unregister
 * the user-status listener and EventBus, refresh guild data on resume, and start and stop
 * GameImManager.
 */
package com.talbevia.live.activity.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.FriendCardFragment
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.AnchorProposeDialog
import com.talbevia.live.dialog.InviteRoomDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.dialog.YouthModeDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.player.video.list.ListEngineManager
import com.networkbench.agent.impl.NBSAppAgent
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.game.GameImManager
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.NewMomentFragment
import com.quararen.moment.dynamic.VideoTwoFragment
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.StatusBarUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.constants.UserType
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.base.widget.SocketIOUtils
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.im.SdkConfig
import com.galmeto.im.UserinfoProvider
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.entrance.RootFragment
import com.galmeto.moudule.user.MeFragment
import com.snail.antifake.jni.EmulatorDetectUtil

import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import web.WebDialogFragment

/**
 * Registered with ARouter under "/main/main" so other modules can open it by path;
 * BaseDialogListener is implemented only through the empty onDialogPositiveClick.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity<MainViewModel>(), BaseDialogFragment.BaseDialogListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    //<editor-fold desc="Fragments">
    private var fragments:ArrayList<Fragment> = ArrayList()
    /**
     * 首页tab
     */
    lateinit var fmHome: HomeFragment

    /**
     * Created in initView but never placed in the pager; refreshGuild switches it between its
     * normal-user and guild-user views.
     */
    lateinit var roomFragment: RootFragment


//</editor-fold>
    override fun setViewData(savedInstanceState: Bundle?) {
        // Registers the listener defined further down, and onDestroy removes it with the matching
        // false call. While registered, a logout finishes this activity and an account switch
        // reruns showStartupDialogs.
        UserStatusMonitor.register(userStatusListener,true)

        // Each request's result comes back through a LiveData handled in observeLiveData; for
        // example, signList opens SignDialog and giftType opens a socket.
        viewModel.checkVersionUpdate()
        viewModel.requestSignList()
        viewModel.requestActiveInfo()
        viewModel.requestUserInfo()
        viewModel.requestGiftType()
        viewModel.requestResources()
        viewModel.requestRechargeState()
        viewModel.checkEmulator()
        // Needed for the two @Subscribe methods at the end of the class; onDestroy unregisters
        // before calling super.
        EventBus.getDefault().register(this)
        RoomStartCheckHelper(this).check()
        // Sets "isShow" to true in four separate preference files, and sets the user flag, on
        // every setViewData call.
        SpUtil.getInstance("lastliveRoome").put("isShow",true)
        SpUtil.getInstance("fortifiedDialog").put("isShow",true)
        SpUtil.getInstance("flowerNoticeDialog").put("isShow",true)
        SpUtil.getInstance("sendMsgFloat").put("isShow",true)
        SpUtil.getInstance(SPConstant.User.spName).put("yiyuanbixin",true)
        // Overwrites isUseGiftShell only when the server sent a value: "1" turns it on, any other
        // non-empty value turns it off, and empty or null keeps the previous setting.
        if(!TextUtils.isEmpty(UserInfoManager.loginModel!!.room_show_newshell)){
            EnvironmentConfig.isUseGiftShell = (UserInfoManager.loginModel!!.room_show_newshell == "1")
        }
        EmotionHelper.getInstance().preload()
        // Highlights the tab that matches the page initView selected: 0 when the live home tab
        // exists, otherwise 1.
        if(ConstantCacha.isShowOpenLive){
            updateTabState(0)
        }else{
            updateTabState(1)
        }
    }

    /**
     * Fetches the user's organize type and shows the normal or the guild view in roomFragment;
     * while the pager is on position 2 it also swaps the footer colour. Errors go to an empty
     * consumer and are dropped. Called from onResume and on a "refreshGuild" event.
     */
    @SuppressLint("CheckResult")
    fun refreshGuild(){
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
                .getOrganizeUserType(UserInfoManager.getUserId()).subscribe(Consumer {
                    // Caches the response first, so the organizeUserType read on the next line
                    // reflects it.
                    GuildInfoManager.updateOrganizeUserType(it)
                    if(GuildInfoManager.organizeUserType!!.organize_user_type == UserType.Normal.type){
                        roomFragment.showNormalUserView()
                        // The footer colour is changed here only while page 2 is showing; on any
                        // other page, resetTabIcons sets color_main_back on every tab change.
                        if(mainPager.currentItem + tabShift == 2){
                            ivFootBack.setBackgroundResource(R.color.main_foot_back)
                        }
                    }else{
                        roomFragment.showGuildUserView()
                        if(mainPager.currentItem + tabShift == 2){
                            ivFootBack.setBackgroundResource(R.color.color_main_back)
                        }
                    }
                },Consumer {
                })
    }

    /**
     * Read by the home tab's tap: only when this is true does a tap refresh the current home
     * sub-page and possibly start the spin. The tap sets it: true when home was already showing.
     */
    private var activePage = false

    fun setActivePage(value:Boolean){
        activePage = value
    }

    fun getActivePage():Boolean{
        return activePage
    }

    /**
     * Holds the spin started from the home tab. Every other tab tap and the "stopRotation" event
     * cancel it, and its listener then resets ivHome to 0°.
     */
    private var rotateAnimator:ObjectAnimator? = null

    fun setRotateAnimator(value:ObjectAnimator?){
        rotateAnimator = value
    }

    fun getRotateAnimator():ObjectAnimator?{
        return rotateAnimator
    }

    val themeConfig = ThemeConfig()

    /** Tab index minus pager index: 1 while the home tab is switched off. */
    private val tabShift get() = if (ConstantCacha.isShowOpenLive) 0 else 1

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Draws under a translucent status bar but clears the translucent-navigation flag where
        // the OS offers it, so content is not laid out behind the navigation bar.
        StatusBarUtil.setTranslucentStatus(this)
        if (OsInfoUtil.hasTranslucentNavigation()){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        viewModel.prepareMainData()
        viewModel.requestMainConfig()
        // Clears the window background drawable, so only the layout's own views are drawn behind
        // the pages.
        window.setBackgroundDrawable(null)
        // Started here and stopped in onDestroy.
        GameImManager.start()
        val userId = UserInfoManager.loginModel!!.uid
        // fmHome becomes page 0 only when isShowOpenLive is set; otherwise the pager holds four
        // pages, with VideoTwoFragment first.
        fmHome = HomeFragment()
        fmHome.registerRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(refresh: Boolean) { if (!refresh) rotateAnimator?.cancel() }
        })
        roomFragment = RootFragment()
        if (ConstantCacha.isShowOpenLive) {
            fragments.add(fmHome)
        }
        fragments.add(VideoTwoFragment())
        fragments.add(FriendCardFragment())
        fragments.add(NewMomentFragment())
        fragments.add(MeFragment())
        // Setting the limit to the page count keeps every page alive while swiping: with 5 pages
        // the limit is 5, so no fragment view is torn down.
        mainPager.offscreenPageLimit = fragments.size
        pageAdapter = CommonPagerAdapter(fragments,supportFM)
        mainPager.adapter = pageAdapter
        // The selected page and llHome's visibility follow the same flag as the page list and the
        // updateTabState call in setViewData.
        if (ConstantCacha.isShowOpenLive) {
            mainPager.setCurrentItem(0)
            llHome.visibility = View.VISIBLE
        }else{
            mainPager.setCurrentItem(0)
            llHome.visibility = View.GONE
        }
        mainPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            // Keeps the bar in step with swipes as well as taps. Position 1 also records a
            // "moment" statistic. DynamicPageVm is told true for position 1 and false for every
            // other position.
            override fun onPageSelected(position: Int) {
                LogUtil.b("onPageSelected--> $position")
                updateTabState(position + tabShift)
                if(position + tabShift == 1){
                    ReposityManager.getInstance().getReposity(UserReposity::class.java)
                            .liveListStatistics(UserInfoManager.getUserId(),"1","moment").subscribe({}, {})
                }
                mDynamicPageVm.setPageSelected(position + tabShift == 1)

            }
        })
        // A tap selects page 0 and pulses the tab. Only when activePage is true does it also set
        // isRefreshPage, refresh the current home sub-page and, under the tab theme, spin ivHome.
        llHome.setOnClickListener {
            setActivePage(mainPager.currentItem == 0)
            mainPager.setCurrentItem(0)
            animateTabView(llHome)
            if(activePage){
                BaseHomeSubPage.isRefreshPage = true
                (fragments[0] as HomeFragment).refreshCurrentPage()
                if(ThemeConfig.isTabTheme){
                    LogUtil.b("旋转开始")
                    // At 500 ms per turn, repeatCount 6 gives 7 runs in total, about 3.5 s. Each
                    // run goes from 0° to 359° and restarts, so the turns join with no visible
                    // jump. A spin still running from an earlier tap is cancelled first.
                    rotateAnimator?.cancel()
                    rotateAnimator = ObjectAnimator.ofFloat(
                            ivHome,
                            "rotation",
                            0f, 359f)
                    // Both end and cancel snap the icon back to 0°, so a cancel from another tab
                    // or from the event never leaves it tilted.
                    rotateAnimator?.addListener(object :AnimatorListenerAdapter(){
                        override fun onAnimationEnd(animation: Animator) {
                            ivHome.rotation = 0f
                        }
                        override fun onAnimationCancel(animation: Animator) {
                            ivHome.rotation = 0f
                        }
                    })
                    rotateAnimator?.duration = 500
                    rotateAnimator?.interpolator = LinearInterpolator()
                    rotateAnimator?.repeatCount = 6
                    rotateAnimator?.repeatMode = ValueAnimator.RESTART
                    rotateAnimator?.start()
                }

            }
        }
        // Tabs 1 to 4 select their page (one lower while the home tab is off), pulse the tab and
        // stop any home spin.
        llActive.setOnClickListener {
            mainPager.setCurrentItem(1 - tabShift)
            animateTabView(llActive)
            rotateAnimator?.cancel()
        }
        llFriend.setOnClickListener {
            mainPager.setCurrentItem(2 - tabShift)
            animateTabView(llFriend)
            rotateAnimator?.cancel()
        }
        llSquare.setOnClickListener {
            mainPager.setCurrentItem(3 - tabShift)
            animateTabView(llSquare)
            rotateAnimator?.cancel()
        }
        llMe.setOnClickListener {
            mainPager.setCurrentItem(4 - tabShift)
            animateTabView(llMe)
            rotateAnimator?.cancel()
        }
        // Shows the lucky-draw web dialog on entry when the login data flags it, passing the URL
        // under the "fragmentData" argument.
        if(UserInfoManager.loginModel != null && UserInfoManager.loginModel!!.isIsluckydraw){
            val dialog = WebViewDailog()
            val bundle = Bundle()
            bundle.putString("fragmentData", WebUrlConfig.LUCKY_TOAST)
            dialog.arguments = bundle
            dialog.show(supportFM,"WebViewDailog")
        }
        showStartupDialogs()
    }

    /**
     * Chooses the entry dialogs, and is rerun on an account switch. A valid invite wins on its
     * own: non-empty auid, not "0", and is_jylive 1. Otherwise the youth-mode dialog shows on the
     * first opening of a calendar day, and AnchorProposeDialog is chained to its dismiss click;
     * later openings that day go straight to AnchorProposeDialog. isNewX suppresses both dialogs,
     * and isNewAnchorTJ suppresses the anchor one.
     */
    private fun showStartupDialogs() {
        val spUtil = SpUtil.getInstance("youth")
        if(UserInfoManager.loginModel!!.jyInviteInfo != null
                && !TextUtils.isEmpty(UserInfoManager.loginModel!!.jyInviteInfo.auid)
                && UserInfoManager.loginModel!!.jyInviteInfo.auid != "0"
                && UserInfoManager.loginModel!!.jyInviteInfo.is_jylive == 1){
            //有邀请数据 不推主播主动上麦弹框
            InviteRoomDialog().show(supportFM)
            // Both exits clear the stored last room, so the early-return invite path needs its own
            // clear.
            SpUtil.getInstance("lastliveRoome").put("room", "")
            return
        }
        // Reads the previous day stamp and stores today's right away, so only the first call of
        // each day sees a difference. When nothing is stored, the fallback string is compared
        // instead.
        val lastOpen = spUtil.getString("openTime", "2019-11-28")
        // Uses the default locale and time zone: a launch at 23:59 and another at 00:01 count as
        // different days, and both show the youth dialog.
        val todayTime = SimpleDateFormat("yyyy-MM-dd").format(Date())
        LogUtil.b("lastOpen "+lastOpen+ "  todayTime "+todayTime)
        spUtil.put("openTime",todayTime)
        val isNewX = UserInfoManager.loginModel!!.isNewX
        if(lastOpen!= todayTime){
            if(!isNewX){
                // The anchor dialog is chained to the youth dialog's dismiss click rather than
                // shown next to it.
                YouthModeDialog.getInstance().show(supportFM)
                YouthModeDialog.getInstance().setClickDismiss(object : YouthModeDialog.ClickDismiss {
                    override fun onClickDismiss() {
                        if(!UserInfoManager.loginModel!!.isNewAnchorTJ)
                            AnchorProposeDialog.newInstance().show(supportFM)
                    }
                })
            }
        } else{
            // On a repeat opening the same day, the youth step is skipped and only the anchor
            // check remains.
            if(!isNewX) {
                if(!UserInfoManager.loginModel!!.isNewAnchorTJ)
                    AnchorProposeDialog.newInstance().show(supportFM)
            }
        }
        SpUtil.getInstance("lastliveRoome").put("room", "")
    }

    /**
     * Opens the flower-draw page as a web dialog and records an "mrhl" statistic. On dismiss, it
     * offers AnchorProposeDialog unless isNewAnchorTJ is set.
     */
    private fun showFlowerDrawDialog(){
        val model = WebTransportModel()
        model.url = String.format(WebUrlConfig.FLOWER_DRAW, UserInfoManager.getUserId(), UserInfoManager.userToken)
        val fragment = WebDialogFragment.newInstance()
        fragment.setWebTransportModel(model)
        fragment.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDismiss(dialog: DialogFragment, any: Any) {
                if(!UserInfoManager.loginModel!!.isNewAnchorTJ)
                    AnchorProposeDialog.newInstance().show(supportFM)
            }
        })
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
                .liveListStatistics(UserInfoManager.getUserId(),"2","mrhl").subscribe({}, {})
        fragment.show(supportFM)
    }

    /**
     * Hands the customer-service manager the user's id, name and avatar, the phone brand joined to
     * the build version, and a platform and channel label. Does nothing while userInfo is null.
     */
    private fun showCustomerService(){
        if(UserInfoManager.getUserInfo() != null) {
            CustomerserviceManager.getInstance().startChat(AppCache.getContext(), UserInfoManager.getUserId().toString(), UserInfoManager.userName, UserInfoManager
                    .getUserInfo()?.avatar, "", "官方客服", Utility.getPhoneBrand() + Utility.getBuildVersion(), "平台 ${QYApplicationLike.appId}渠道 ${QYApplicationLike.channel}")
        }
    }
    //<editor-fold desc="Page Adpater">

    private lateinit var pageAdapter:CommonPagerAdapter
//</editor-fold>

    private val userStatusListener = object:UserStatusMonitor.UserStatusListener{

        // A logout closes the main screen. onLogin is ignored, and onSwitch reruns the startup
        // dialog choice for the new account.
        override fun onLoginOut() {
            this@MainActivity.finish()
        }

        override fun onLogin(loginModel: LoginModel) {

        }

        override fun onSwitch(loginData: LoginModel) {
            showStartupDialogs()
        }
    }

    /**
     * Created on first use in onPageSelected and scoped to this activity's ViewModel store.
     */
    private val mDynamicPageVm by lazy {
        ViewModelProviders.of(this).get(DynamicPageVm::class.java)
    }

    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
    }

    override fun observeLiveData() {
        // Null values are skipped. A non-null update goes to UpdateHelper with a FileProvider
        // authority built from the package name, e.g. "<package>.fileProvider".
        viewModel.updateInfo.observe(this, Observer {
            it?.let {
                UpdateHelper(this,"${this.packageName}.fileProvider").checkUpdate(it,false)
            }
        })
        viewModel.jyAuthInfo.observe(this, Observer {
        })
        // Caches isRecharge. onResume reads it and repeats the request while isXBCharge is set and
        // isRecharge is still false.
        viewModel.rechargeInfo.observe(this,Observer{
            it?.let {
                ConstantCacha.isReCharge = it.isRecharge
            }
        })
        viewModel.signList.observe(this, Observer {
            it?.let {
                SignDialog.newInstance(it).show(supportFM)
            }
        })
            // Fires after enterRoom, for example from onNewIntent. It opens the viewer room
            // through ARouter with the live and enter models and an empty ROOM_LIST.
            viewModel.enterRoomWrap.observe(this, Observer {
                it?.let {
                    val roomList = arrayListOf<LiveModel>()
                    val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                            .withParcelable("liveModel", it.liveModel)
                            .withSerializable("entenModel",it.enterModel)
                            .withSerializable("ROOM_LIST",roomList)
                    PRouter.navigate(this, postcard, null)
                }
            })


        //活动弹窗
        viewModel.activeInfo.observe(this, Observer {
            it?.let {
                ActiveDialog.newInstance(it).show(supportFM)
            }
        })
        // Tags the monitoring agent with the uid; a null user yields the text "null" through the
        // string template.
        viewModel.userInfo.observe(this, Observer {
            NBSAppAgent.setUserIdentifier("${it?.uid}")
        })
        viewModel.startupState.observe(this, Observer {
        })
        // Stores the socket mode and opens the room socket for mode 1 or 2, and any other value
        // opens neither. The authed check keeps a repeated emission from creating a second
        // connection.
        viewModel.giftType.observe(this, Observer {
            LogUtil.b("ws socket是否需要使用："+it)
            ConstantCacha.GIFT_TYPE = it!!
                if(it == 1){
                    if (!SocketIOUtils.getInstance().authed) {
                        SocketIOUtils.getInstance().onCreateSocket("" + UserInfoManager.getUserId().toString(), UserInfoManager.userToken)
                    }
                }else if(it == 2){
                    if (!SocketIOUtils.getInstance().authed) {
                        SocketIOUtils.getInstance().onCreateSocket("" + UserInfoManager.getUserId().toString(), UserInfoManager.userToken)
                    }
                }
        })
        viewModel.resources.observe(this, Observer {
        })
        // Acts only when the server disallows emulators and the local check detects one.
        // Confirming the tip dialog opens login, logs out with code 1 and finishes this activity.
        viewModel.emulatorAllowed.observe(this, Observer {
            if(!it!!){
                    if(EmulatorDetectUtil.isEmulator(this)){
                        CommonTipDialog.newInstance("提示", "检测到您正在使用模拟器，请用手机登录", false, "确定")
                                .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                        PRouter.navigate(
                                                ActivityManager.getInstance().getCurrentActivity(),
                                                "/login/login")
                                        EnvironmentConfig.onLogout(1)
                                        finish()
                                    }
                                })
                                .show(supportFM)
                    }
            }
        })
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Configures IMManager before init. The provider reads UserInfoManager on every call, so it
     * always reports the current user. Missing fields become "" or level 1, and a missing
     * loginModel gives the uid "null".
     */
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        LogUtil.b("MainActivity --- onActivityCreateStart")
        IMManager.setSdkConfig(object : SdkConfig {})
        IMManager.setUserinfoProvider(object : UserinfoProvider {
            override fun getUserId(): String {
                return UserInfoManager.loginModel?.uid.toString()
            }

            override fun getNickname(): String {
                return UserInfoManager.getUserInfo()?.nickname ?: ""
            }

            override fun getAvatar(): String {
                return UserInfoManager.getUserInfo()?.avatar ?: ""
            }

            override fun getUserSig(): String {
                return UserInfoManager.loginModel?.sig ?: ""
            }

            override fun getLevel(): Int {
                return UserInfoManager.getUserInfo()?.level ?: 1
            }

            override fun getStaticUrl(): String {
                return EnvironmentConfig.STATIC
            }
        })
        IMManager.getInstance().init(applicationContext)
    }

    /**
     * Handles a new intent sent to this activity carrying a liveModel list. Only the first entry
     * is used, and only if its host uid is non-empty; enterRoom then leads to the enterRoomWrap
     * navigation.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val liveModels = it.getParcelableArrayListExtra<LiveModel>("liveModel")
            liveModels?.let {
                if (!TextUtils.isEmpty(it.get(0).host.uid)) {
                    viewModel?.enterRoom(liveModels!!.get(0))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtil.b("生命周期 onStart")
    }

    /**
     * Runs on every return to this screen: notifies the view model and refreshes login state,
     * retries the recharge query, sends the user to youth mode when isOpenAdolescent is set, and
     * reloads guild data and unread counts.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onMainResume()
        viewModel.refreshLoginState()
            if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                viewModel.requestRechargeState()
            }
        if(UserInfoManager.loginModel!!.isOpenAdolescent){
            PRouter.navigate(this,"/Youth/YouthModeActivity")
        }
        refreshGuild()

        UnreadMsgHelper.getInstance().refreshUnreadCount()

        LogUtil.b("生命周期 onResume")
    }

    override fun onPause() {
        super.onPause()
        viewModel.onMainPause()
        LogUtil.b("生命周期 onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.b("生命周期 onStop")
    }

    /**
     * Removes the status listener and the EventBus subscription before super, mirroring their
     * registration in setViewData.
     */
    override fun onDestroy() {
        UserStatusMonitor.register(userStatusListener,false)
        EventBus.getDefault().unregister(this)
        super.onDestroy()

        GameImManager.stop()

        LogUtil.b("生命周期 onDestroy")
    }

    /**
     * Back first pauses a playing list video and consumes the press. Otherwise the task moves to
     * the background instead of finishing, so the main screen is kept.
     */
    override fun onBackPressed() {
        val videoPlayer = ListEngineManager.getCurrentPlayer()
        // 正在播放中
        if (videoPlayer?.isPlaying() == true) {
            videoPlayer.pause()
            return
        }
        moveTaskToBack(true)
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.b("生命周期 onRestart")
    }

    /**
     * Both subscribers receive every MessageEvent on the main thread and filter by its message
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotation(messageEvent: MessageEvent) {
        if(messageEvent.message == "stopRotation"){
            LogUtil.b("停止旋转")
            rotateAnimator?.cancel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshGuild(messageEvent: MessageEvent) {
        if(messageEvent.message == "refreshGuild"){
            LogUtil.b("刷新公会信息")
            refreshGuild()
        }
    }

    /**
     * Pulses a tab by scaling X and Y together from 0.8 to 1 over 500 ms. Each tap starts a new
     * set from 0.8.
     */
    private fun animateTabView(view: View){
        val scaleYAnimator:ObjectAnimator  = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
        val scaleXAnimator:ObjectAnimator  = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f)
        val scaleAnimatorSet = AnimatorSet()
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator)
        scaleAnimatorSet.duration = 500
        scaleAnimatorSet.start()
    }

    /**
     * Sets the status-bar flags, then highlights one tab: resetTabIcons greys all five, and the
     * matching branch shows that tab's animated icon with autoplay and dark text. Dark mode uses
     * LAYOUT_STABLE without the light-status-bar flag; light mode adds LIGHT_STATUS_BAR. Positions
     * outside 0–4 change only the flags.
     */
    private fun updateTabState(position:Int){
        if(DarkModeManager.isDarkMode()){
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }else{
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        when(position){
            0 -> {
                resetTabIcons()
                ivHome.visibility = View.VISIBLE
                ivHomeUn.visibility = View.GONE
                ivHome.loadRes(R.drawable.botmenu_btn_live_n)
                ivHome.setAutoPlay(true)
                tvHome.setTextColor(resources.getColor(R.color.color_404040))
            }
            1 -> {
                resetTabIcons()
                ivActive.visibility = View.VISIBLE
                ivActiveUn.visibility = View.GONE
                ivActive.loadRes(R.drawable.tab_btn_video_selected)
                ivActive.setAutoPlay(true)
                tvActive.setTextColor(resources.getColor(R.color.color_404040))
            }
            2 -> {
                resetTabIcons()
                ivFriend.visibility = View.VISIBLE
                ivFriendUn.visibility = View.GONE
                ivFriend.loadRes(R.drawable.tab_btn_friend_selected)
                ivFriend.setAutoPlay(true)
                tvFriend.setTextColor(resources.getColor(R.color.color_404040))
            }
            3 -> {
                // Selecting position 3 also refreshes the unread message counts.
                UnreadMsgHelper.getInstance().refreshUnreadCount()
                resetTabIcons()
                ivSquare.visibility = View.VISIBLE
                ivSquareUn.visibility = View.GONE
                ivSquare.loadRes(R.drawable.tab_btn_square_selected)
                ivSquare.setAutoPlay(true)
                tvSquare.setTextColor(resources.getColor(R.color.color_404040))
            }
            4 -> {
                resetTabIcons()
                ivMe.visibility = View.VISIBLE
                ivMeUn.visibility = View.GONE
                ivMe.loadRes(R.drawable.botmenu_btn_me_s)
                ivMe.setAutoPlay(true)
                tvMe.setTextColor(resources.getColor(R.color.color_404040))

            }
        }
    }

    /**
     * Puts every tab in its unselected state: animated icons hidden, static icons shown, grey text
     * and the default footer colour. updateTabState then overrides one tab.
     */
    fun resetTabIcons(){
        ivFootBack.setBackgroundResource(R.color.color_main_back)
        ivHome.visibility = View.GONE
        ivActive.visibility = View.GONE
        ivFriend.visibility = View.GONE
        ivSquare.visibility = View.GONE
        ivMe.visibility = View.GONE
        ivHomeUn.visibility = View.VISIBLE
        ivActiveUn.visibility = View.VISIBLE
        ivFriendUn.visibility = View.VISIBLE
        ivSquareUn.visibility = View.VISIBLE
        ivMeUn.visibility = View.VISIBLE
        tvHome.setTextColor(resources.getColor(R.color.color_bfbfbf))
        tvActive.setTextColor(resources.getColor(R.color.color_bfbfbf))
        tvFriend.setTextColor(resources.getColor(R.color.color_bfbfbf))
        tvSquare.setTextColor(resources.getColor(R.color.color_bfbfbf))
        tvMe.setTextColor(resources.getColor(R.color.color_bfbfbf))
    }
}
