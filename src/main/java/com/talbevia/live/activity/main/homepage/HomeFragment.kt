/*
 * Runs the home screen: six sub-page fragments sit in a ViewPager, and a MagicIndicator navigator
 * supplies the tab titles. The fragment keeps the tab text colours in step with the selected page
 * and with dark mode. initData must run before initView, because initView sizes the pager's
 * off-screen limit and builds its adapter from the pages list that initData fills. Selecting a
 * page reports a statistic, may force a first-charge prompt and may schedule a once-a-day invite
 * dialog on the page at index 4. EventBus events switch pages or reload the last-visited room
 * banner, and onResume rebuilds that banner from shared preferences.
 */
package com.talbevia.live.activity.main.homepage

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.CYfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.LTfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.MkfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import com.talbevia.live.dialog.InviteFriendRoomDialog
import com.talbevia.live.event.EventCurrentFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.QiliaoIndicator
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.base.widget.SignView
import com.galmeto.customerservicemodule.CustomerserviceManager
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebDialogFragment

//首页
@NBSInstrumented
class HomeFragment : BaseFragment<HomeSubPageViewModel>(), View.OnClickListener, ViewPager.OnPageChangeListener {
    //热门Fragment
    lateinit var hotHomePageFragment: HotHomePageFragment
    //交友Fragment
    lateinit var makeFriendsFragment: MkfRoomFragment

    /**
     * Receives every sub-page's refresh callback through the wrappers set in initData, which call
     * it with !!, so a host must call registerRefreshListener before any page reports a refresh.
     */
    var refreshListener: RefreshListener? = null
    /**
     * A single instance is kept so that onPageSelected posts the same Runnable object each time.
     */
    private val inviteRunnable = InviteRunnable()
    val themeConfig = ThemeConfig()
    /**
     * Tab labels in pager order; each index must match the order in which initData adds the pages,
     * because tab clicks and the indicator both work by index.
     */
    private val titles = arrayOf("关注",
            "热门", "聊天", "才艺", "交友", "最新")
    /**
     * Filled once in initData; positions 1 and 4 are the hot and make-friends pages also held in
     * the lateinit fields.
     */
    private val pages = ArrayList<BaseHomeSubPage<*>>()
    /**
     * Last scroll position reported by the hot page's ChangeListener, starting at 1;
     * onPageSelected only uses it to choose between updateTabColors calls.
     */
    var currentPosition = 1
    /**
     * Title views in the order the navigator created them, so a view's list index is its tab
     * index; updateTabColors relies on this when matching the current item.
     */
    var titleViews = ArrayList<ScaleTransitionPagerTitleView>()
    override fun requestLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Relays a sub-page's refresh state to the single listener set through
     * registerRefreshListener.
     */
    interface RefreshListener {
        fun onRefresh(refresh: Boolean)
    }

    /**
     * ViewPager clamps a target index outside 0..5 to the nearest page.
     */
    @Subscribe
    fun onEvent(event: EventCurrentFragment) {
        vpHomePages.currentItem = event.targetP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy keeps the subscriptions across
        // view teardown and recreation.
        registEventBus(this)
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        // The null check covers the synthetic view lookup when no view is present at destroy time.
        if (signView != null) {
            signView.stopTimer()
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because it touches the banner view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLast(messageEvent: MessageEvent) {
        // Only START_REFRESH_LIVE is handled, and the banner reloads only while it is shown, so a
        // hidden banner ignores the broadcast.
        if (messageEvent.message.equals("START_REFRESH_LIVE")) {
            LogUtil.b("refresh_last")
            if (lastLiverRoom.isShown) {
                lastLiverRoom.refreshLive()
            }
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // Re-applies the colours each time the fragment becomes visible, so they match the
            // current dark-mode setting.
            updateTabColors()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        if (position == 4) {
            // Index 4 is the make-friends page. No invite is scheduled when the logged-in user's
            // invite info has a non-empty auid other than "0" and is_jylive equal to 1. Otherwise,
            // if the date saved under openTime differs from today's yyyy-MM-dd string,
            // InviteRunnable is posted for 3000 ms later. For example, a saved date of yesterday
            // posts the runnable, and today's date posts nothing.
            if (UserInfoManager.loginModel!!.jyInviteInfo != null && !TextUtils.isEmpty(UserInfoManager.loginModel!!.jyInviteInfo?.auid) && UserInfoManager.loginModel!!.jyInviteInfo?.auid != "0" && UserInfoManager.loginModel!!.jyInviteInfo?.is_jylive?.toInt() == 1) {
            } else {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val today = sdf.format(Date())
                val savedDate = SpUtil.getInstance("invite").getString("openTime", "2019-11-28")
                if (savedDate != today) {
                    MainThreadHelper.postDelayed(inviteRunnable, 3000)
                }
            }
        } else {
            MainThreadHelper.removeCallbacks(inviteRunnable)
        }

        // Every selection is reported with the selected page's type and "1".
        viewModel.reportPageStatistics(pages[position].getPageType(), "1")
        // Sets the pager back to the hot tab while isXBCharge is set and isReCharge is not. Worked
        // case: selecting tab 3 reports tab 3, and then setting the current item to 1 fires
        // onPageSelected(1) inside this call. That nested call reports tab 1 and opens the
        // first-charge dialog.
        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
            vpHomePages.currentItem = 1
            if (position == 1) {
                val dialog = FirstChargeDialog()
                dialog.show(childFragmentManager)
                if (currentPosition == 0) {
                    updateTabColors()
                } else {
                    updateTabColors()
                }
            }
        } else {
            if (position == 1 && currentPosition == 0) {
                updateTabColors()
            } else {
                updateTabColors()
            }
        }

    }


    override fun onPause() {
        super.onPause()
        // InviteRunnable also checks isResumed itself, so a run that arrives while paused shows
        // nothing.
        MainThreadHelper.removeCallbacks(inviteRunnable)
    }

    inner class InviteRunnable : Runnable {
        override fun run() {
            // Every condition is re-checked when the runnable fires, because 3000 ms have passed:
            // the pager must still be on index 4, the fragment must be resumed and today's date
            // must not yet be stored.
            if (vpHomePages.currentItem == 4 && isResumed) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val today = sdf.format(Date())
                val savedDate = SpUtil.getInstance("invite").getString("openTime", "2019-11-28")
                if (savedDate != today) {
                    val jyInviteDialogModel = makeFriendsFragment.getInviteLiveModel()
                    if (jyInviteDialogModel != null) {
                        // Today's date is stored only when the make-friends page supplies a live
                        // model, so a missing model leaves the dialog eligible on a later
                        // selection.
                        SpUtil.getInstance("invite").put("openTime", today)
                        val dialog = InviteFriendRoomDialog()
                        dialog.setLiveModel(jyInviteDialogModel)
                        dialog.show(supportFM)
                    }
                }
            }
        }
    }

    fun updateTabColors() {
        // Returns early before the view exists or after it is gone, when the synthetic lookup
        // yields null.
        if (ivSearch == null) {
            return
        }
        ivSearch.setImageResource(themeConfig.getSearchIcon())
        val currItem = vpHomePages.currentItem
        // Example: with currentItem 1 in light mode, tab 1 gets color_dark and the other five get
        // color_9B9B9B. The normal and selected colours used by the scale transition are also
        // reset for the current mode.
        for (titleView in titleViews) {
            if (titleViews.indexOf(titleView) == currItem) {
                if (DarkModeManager.isDarkMode()) {
                    titleView.setTextColor(resources.getColor(R.color.color_13_text_night))
                } else {
                    titleView.setTextColor(resources.getColor(R.color.color_dark))
                }
            } else {
                if (DarkModeManager.isDarkMode()) {
                    titleView.setTextColor(resources.getColor(R.color.color_12_text_night))
                } else {
                    titleView.setTextColor(resources.getColor(R.color.color_9B9B9B))
                }
            }
            if (DarkModeManager.isDarkMode()) {
                titleView.setNormalColor(resources.getColor(R.color.color_12_text_night))
                titleView.setSelectedColor(resources.getColor(R.color.color_13_text_night))
            } else {
                titleView.setNormalColor(resources.getColor(R.color.color_9B9B9B))
                titleView.setSelectedColor(resources.getColor(R.color.color_dark))
            }
        }
    }

    override fun observeLiveData() {
        viewModel.getConfigLiveData().observe(this, object : Observer<ConfigBean> {
            override fun onChanged(config: ConfigBean?) {
                updateDailyDraw(config)
            }

            private fun updateDailyDraw(bean: ConfigBean?) {
                // A true isIsShowDailyDraw shows the daily-draw entry and false hides it; a null
                // bean throws because of !!.
                if (bean!!.isIsShowDailyDraw) {
                    showDailyDraw()
                } else {
                    mainWebpView.visibility = View.GONE
                }
            }
        })
    }


    /**
     * Opens the sign-in page in a web dialog under the child fragment manager; SignView triggers
     * it through openSignWeb.
     */
    fun showSignInWeb() {
        var model = WebTransportModel()
        model.url = WebUrlConfig.SIGN_IN;
        val webDialogFragment = WebDialogFragment.newInstance()
        webDialogFragment.setWebTransportModel(model)
        webDialogFragment.show(childFragmentManager);
    }

    fun refreshHotPage() {
        // hotHomePageFragment is lateinit, so this and reloadHotPage need initData to have run.
        hotHomePageFragment.resumeAdapters()
    }

    fun reloadHotPage() {
        hotHomePageFragment.pauseAdapters()
    }

    fun registerRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    override fun initData(argments: Bundle?) {
        hotHomePageFragment = HotHomePageFragment()
        makeFriendsFragment = MkfRoomFragment()
        pages.add(FocusonFragment())
        pages.add(hotHomePageFragment)
        pages.add(LTfRoomFragment())
        pages.add(CYfRoomFragment())
        pages.add(makeFriendsFragment)  //交友
        pages.add(NewestFragment())
        // Every element is typed BaseHomeSubPage, so each page gets a wrapper that forwards its
        // refresh flag to refreshListener.
        for ((_, fragment) in pages.withIndex()) {
            if (fragment is BaseHomeSubPage<*>) {
                fragment.setRefreshListener(object : BaseHomeSubPage.RefreshListener {
                    override fun onRefresh(refresh: Boolean) {
                        refreshListener!!.onRefresh(refresh)
                    }
                })
            }
        }
        // Stores the hot page's reported scroll position and re-applies the tab colours on every
        // change.
        hotHomePageFragment.updateChangeListener(object : HotHomePageFragment.ChangeListener {
            override fun onScrollPositionChanged(position: Int) {
                currentPosition = position
                if (position == 0) {
                    updateTabColors()
                } else {
                    updateTabColors()
                }
            }
        })
        signView.onCallback = object : SignView.CallBackSign {
            override fun openSignWeb() {
                showSignInWeb()
            }

            override fun signOver() {
                // When signing completes, the view model reloads the sign state.
                viewModel.refreshSignState()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner is rebuilt on every resume from the lastliveRoome preferences. It is shown
        // only when the stored room JSON is non-empty and isShow (default true) holds, and the
        // JSON is then parsed into a LiveModel.
        val jsonString = SpUtil.getInstance("lastliveRoome").getString("room", "")
        val show = SpUtil.getInstance("lastliveRoome").getBoolean("isShow", true)
        LogUtil.b("lastLive $jsonString")
        if (!TextUtils.isEmpty(jsonString) && show) {
            lastLiverRoom.visibility = View.VISIBLE
            val model = JsonUtil.fromJson(jsonString, LiveModel::class.java)
            lastLiverRoom.setLiveData(model, supportFM)
        } else {
            lastLiverRoom.visibility = View.GONE
        }
        signView.refresh()

    }

    override fun initView(rootView: View?) {
        // pre_add is added as a lifecycle observer so it follows this fragment's lifecycle.
        lifecycle.addObserver(pre_add)
        adjustStatusBarHeight()
        pre_add.setUid(UserInfoManager.getUserId().toString())
        // An off-screen limit equal to the page count keeps all six pages alive once created, so
        // switching tabs does not recreate them.
        vpHomePages.offscreenPageLimit = pages.size
        val pagerAdapter = CommonPagerAdapter(pages, supportFM)
        vpHomePages.adapter = pagerAdapter
        initMagicIndicator()
        ViewPagerHelper.bind(miHomeTabs, vpHomePages)
        // The start tab is index 2 when the invite info has is_jylive 1, and otherwise index 1.
        if (UserInfoManager.loginModel!!.jyInviteInfo != null && UserInfoManager.loginModel!!.jyInviteInfo?.is_jylive?.toInt() == 1) {
            vpHomePages.currentItem = 2
        } else {
            vpHomePages.currentItem = 1//热门
        }
        // The listener is added after the start tab is set, so that first selection skips the
        // reporting, first-charge and invite logic in onPageSelected.
        vpHomePages.addOnPageChangeListener(this)

    }

    private fun adjustStatusBarHeight() {
        // The spacer view takes the status bar's height so the header starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val topbarParams = view_home_status.layoutParams as RelativeLayout.LayoutParams
            topbarParams.height = StatusBarUtil.getStatusBarHeight(activity)
            view_home_status.layoutParams = topbarParams
        }
    }

    fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        // In MagicIndicator, the navigator uses this pivot as the point across its width where a
        // selected tab is kept while scrolling.
        commonNavigator.setScrollPivotX(0.7f)
        commonNavigator.setAdapter(commonNavigatorAdapter)
        miHomeTabs.setNavigator(commonNavigator)
    }

    /**
     * Creates one title view per tab with 22dip text, 3dp side padding and light-mode colours;
     * updateTabColors later corrects these for dark mode.
     */
    private val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ScaleTransitionPagerTitleView(context)
            titleView.setText(titles[index])
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            val padding = ViewUtil.dp2px(3f)
            titleView.setPadding(padding, 0, padding, 0)
            LogUtil.b("getTitleView indexv--> $index")
            // Appended in creation order, which fixes the index that updateTabColors compares with
            // the current item.
            titleViews.add(titleView)
            titleView.setNormalColor(resources.getColor(R.color.color_9B9B9B))
            titleView.setSelectedColor(resources.getColor(R.color.color_dark))
            titleView.setOnClickListener { vpHomePages.currentItem = index }
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return QiliaoIndicator(context)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ivSearch.setOnClickListener(this)
        ivService.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v === ivSearch) {
            // Uses the same first-charge condition as onPageSelected: while it holds, the dialog
            // opens instead of the search route.
            if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                val dialog = FirstChargeDialog()
                dialog.show(childFragmentManager)
            } else {
                PRouter.navigate(requireContext(), "/search/search")
            }
        } else if (v === ivService) {
            // A fire-and-forget statistic ("3", "lxkf") is sent before customer service opens. The
            // user's uid, nickname and avatar are passed along with a brand-plus-build string and
            // a platform and channel string.
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
                    .liveListStatistics(UserInfoManager.getUserId(), "3", "lxkf").subscribe({}, {})
            val userInfo = UserInfoManager.getUserInfo()
            CustomerserviceManager.getInstance().startChat(context?.applicationContext,
                    userInfo?.uid, userInfo?.nickname,
                    userInfo?.avatar, "", "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(),
                    "平台 " + QYApplicationLike.appId + "渠道 " + QYApplicationLike.channel)
        }
    }
    /**
     * 刷新首页直播列表
     */
    fun refreshCurrentPage() {
        // Uses -1 when the pager view is absent, so nothing is refreshed.
        val currentItem = if (vpHomePages != null) vpHomePages.currentItem else -1
        if (currentItem >= 0)
            pages[currentItem].refreshData()
    }

    /**
     * Shows the animated daily-draw entry, which opens the flower-draw web dialog when clicked.
     * Each call also reports the statistic "2", "mrhl".
     */
    fun showDailyDraw() {
        mainWebpView.visibility = View.VISIBLE
        LogUtil.b("refresh_DAILY_DRAW")
        mainWebpView.loadRes(R.drawable.day_lucy)
        mainWebpView.setAutoPlay(true)
        mainWebpView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val model = WebTransportModel()
                model.url = String.format(WebUrlConfig.FLOWER_DRAW, UserInfoManager.getUserId(), UserInfoManager.userToken)
                val webDialogFragment = WebDialogFragment.newInstance()
                webDialogFragment.setWebTransportModel(model)
                webDialogFragment.show(childFragmentManager)
            }
        })
        ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "2", "mrhl").subscribe({}, {})
    }
}
