/*
 * Runs the hot tab of the home page: a two-column main grid whose header holds three category
 * entries and two smaller anchor grids. Data flows in through LiveData from the page view model
 * and from a fragment-scoped CardViewModel, and the observers fill the three HotAnchorAdapter
 * instances. They also record the unlock and recharge state in ConstantCacha and drive a countdown
 * shown in conTimes. Taps on the top grid can be gated behind FirstChargeDialog or an unlock
 * request before a room is entered. Every entry into a room passes the data of all three adapters
 * as one list. The observers and lifecycle callbacks use the lateinit adapterTop, adapterBottom
 * and firstChargeDialog, which initView assigns, so they must not run before initView.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.widght.MaxRecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hapi.addiction.PreventAddictionView
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.FirstGiftModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.comvm.CardViewModel
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.SimpleWebpView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HotHomePageFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    /**
     * The new adapter is also stored in the adapter field, and initView later gives it the header
     * and binds it to recycler_view, so initView reads adapter only after this has run.
     */
    override fun createAdapter() = HotAnchorAdapter().also { adapter = it }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.bannerData.observe(this, Observer { })
        viewModel.switchData.observe(this) {
            it?.run {
                // This only has an effect once switchView is non-null; while it is null, the safe
                // call skips it.
                switchView?.visibility = if (this.isSwitchs()) View.VISIBLE else View.GONE
            }
        }
        // setNewData replaces the top grid's items, and the extra notifyDataSetChanged rebinds
        // every visible cell.
        viewModel.topAnchorList.observe(this) { list ->
            adapterTop.setNewData(list)
            adapterTop.notifyDataSetChanged()
        }
        viewModel.bottomAnchorList.observe(this) { list ->
            adapterBottom.setNewData(list)
        }
        viewModel.liveStatusData.observe(this, Observer { })
        // Stores the recharge flag in ConstantCacha, closes the first-charge dialog if it is
        // showing, and redraws the top grid so its cells are bound again after the flag changes.
        viewModel.rechargeData.observe(this) { recharge ->
            recharge?.let {
                ConstantCacha.isReCharge = it.isRecharge()
                if (firstChargeDialog.isAdded) {
                    firstChargeDialog.dismiss()
                }
                adapterTop.notifyDataSetChanged()
            }
        }
        // Maps the unlocked-slot list to ConstantCacha.unlockPosition: an empty list gives 0, a
        // single entry "1" gives 1, any other single entry gives 2, and two entries give 3. A
        // longer list leaves the old value. For example, ["2"] gives 2, so in the top click
        // handler position 1 opens the room while position 0 stays gated.
        cardViewModel.getUnlockGoldAnchor.observe(this) {
            it?.let {
                if (it.getList().isEmpty()) {
                    ConstantCacha.unlockPosition = 0
                } else if (it.getList().size == 1) {
                    ConstantCacha.unlockPosition = if (it.getList()[0] == "1") 1 else 2
                } else if (it.getList().size == 2) {
                    ConstantCacha.unlockPosition = 3
                }
                adapterTop.notifyDataSetChanged()
                // The countdown starts only when time is left and isXBCharge is set; otherwise
                // conTimes is hidden. Any running timer is cancelled first, so two timers never
                // write to the same text view.
                if (it.getPackage_left_time() != 0 && ConstantCacha.isXBCharge) {
                    this.packageLeftTime = it.getPackage_left_time()
                    countDownTimer?.cancel()
                    // packageLeftTime is in seconds. For example, 125 becomes a 125000 ms timer
                    // that ticks every 1000 ms.
                    countDownTimer = object : CountDownTimer((packageLeftTime * 1000).toLong(), 1000) {
                        override fun onFinish() {
                            // When the countdown ends, the conTimes container is hidden.
                            requireView().findViewById<ConstraintLayout>(R.id.conTimes).visibility = View.GONE
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // Formats the remaining time as zero-padded minutes and seconds. For
                            // example, 125000 ms gives min 2 and sec 5, shown as "02:05". Minutes
                            // with three or more digits are printed in full, so 6000 s shows as
                            // "100:00".
                            val min = ((millisUntilFinished / 1000) / 60).toInt()
                            var minText: String
                            if (min == 0) {
                                minText = "00"
                            } else {
                                if (min.toString().length == 1) {
                                    minText = "0$min"
                                } else {
                                    minText = min.toString()
                                }
                            }
                            val sec = ((millisUntilFinished / 1000) % 60).toInt()
                            var secText: String
                            if (sec == 0) {
                                secText = "00"
                            } else {
                                if (sec.toString().length == 1) {
                                    secText = "0$sec"
                                } else {
                                    secText = sec.toString()
                                }
                            }
                            // 设置文字显示
                            requireView().findViewById<TextView>(R.id.times).text = "$minText:$secText"
                        }
                    }
                    countDownTimer?.start()

                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.conTimes).visibility = View.GONE
                }
            }
        }
        // The visibility of conTimes depends on getCanRecharge() being non-zero together with
        // isXBCharge. The unlock-anchor observer above also sets this visibility, so whichever
        // value arrives last decides.
        cardViewModel.userGiftBagData.observe(this) {
            val firstModel: FirstGiftModel = it
            if (firstModel.getCanRecharge() != 0 && ConstantCacha.isXBCharge) {
                requireView().findViewById<ConstraintLayout>(R.id.conTimes).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.conTimes).visibility = View.GONE
            }

        }

        // unlockTimes drives the top click handler: 0 opens the first-charge dialog, and any other
        // value asks for an unlock instead.
        cardViewModel.unlockGoldTimesData.observe(this) { times ->
            times!!.let {
                unlockTimes = times.getTimes().toInt()
            }
        }
        // After an unlock result arrives, this calls the same getters that onResume calls, so the
        // unlock count and unlockPosition observed above can be renewed before the top grid is
        // redrawn.
        cardViewModel.unlockGoldAnchorData.observe(this) {
            cardViewModel.getUnlockGoldTimes()
            cardViewModel.getUnlockGoldAnchor()
            adapterTop.notifyDataSetChanged()
        }

    }


    /**
     * Reloads the live list and hands a MessageEvent carrying "START_REFRESH_LIVE" to
     * EventBus. refreshData also comes through here.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadLiveList()
        EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
    }

    /**
     * Only a message equal to "refresh" reloads the list; any other message, including the one
     * lazyFetcher posts, is only logged.
     */
    @Subscribe
    public fun onEvent(messageEvent: MessageEvent) {
        LogUtil.b("收到刷新消息1")

        if (messageEvent.getMessage().equals("refresh")) {
            LogUtil.b("收到刷新消息2")
            viewModel.loadLiveList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // fragment's whole life, not just while it is visible.
        registEventBus(this)

    }

    /**
     * Pausing stops the countdown. A new timer is only created inside the unlock-anchor observer
     * when a value arrives, which the requests in onResume lead to.
     */
    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Only the two header adapters are resumed and paused here; the main grid adapter is left
     * alone.
     */
    fun resumeAdapters() {
        adapterBottom.resume()
        adapterTop.resume()
    }

    fun pauseAdapters() {
        adapterBottom.pause()
        adapterTop.pause()
    }

    override fun requestLayoutId(): Int = R.layout.layout_refresh_hot_home
    /**
     * adapter backs the main grid with list type 2, adapterTop backs the first header grid with
     * type 0, and adapterBottom backs the second header grid with type 1.
     */
    private lateinit var adapter: HotAnchorAdapter
    private lateinit var adapterTop: HotAnchorAdapter
    private lateinit var adapterBottom: HotAnchorAdapter
    private var switchView: View? = null
    private lateinit var firstChargeDialog: FirstChargeDialog
    /**
     * The number of unlocks left, read from unlockGoldTimesData; the top click handler treats 0
     * as having none left.
     */
    private var unlockTimes = 0
    private var countDownTimer: CountDownTimer? = null

    /**
     * Created lazily with this fragment as owner, so the instance lasts as long as the fragment
     * and is shared by all observers and click handlers here.
     */
    private val cardViewModel by lazy {
        ViewModelProviders.of(this).get(CardViewModel::class.java)
    }
    /**
     * Returns the instance this fragment holds, while initView reads the static
     * ThemeConfig.isOpenTheme instead.
     */
    fun getThemeConfig(): ThemeConfig = themeConfig
    private var placeholder: String = ""
    private val themeConfig = ThemeConfig()
    private var recyclerTop: MaxRecyclerView? = null
    private var recyclerBottom: MaxRecyclerView? = null

    private var rlStar: RelativeLayout? = null
    private var rlChat: RelativeLayout? = null
    private var rlSkill: RelativeLayout? = null
    /**
     * Held in seconds and multiplied by 1000 when the timer is built.
     */
    private var packageLeftTime = 0//剩余时间

    /**
     * Wires the whole screen in one pass: it builds the dialog, the header with its three entries
     * and two grids, and the main grid, then adds the click and scroll listeners and requests
     * header and page config data.
     */
    override fun initView(rootView: View?) {
        super.initView(rootView)
        // PreventAddictionView follows the fragment lifecycle and is given the current user id as
        // a string.
        lifecycle.addObserver(requireView().findViewById<PreventAddictionView>(R.id.pre_add))
        requireView().findViewById<PreventAddictionView>(R.id.pre_add).setUid(UserInfoManager.getUserId().toString())

        // One dialog instance is reused by every show call, and each show first checks isAdded so
        // the same fragment is never added twice.
        firstChargeDialog = FirstChargeDialog()

        cardViewModel.getUserGiftBag()//因为需要在此判断 倒计时显示
        LoadingDialog.getInstance().showLoadingDialog(activity, "");
        var recyclerView: RecyclerView = requireView().findViewById(R.id.recycler_view)
        // The main list is a two-column grid; the header added later sits at adapter position 0.
        var manager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = manager

        // The header is inflated with recycler_view as the parent so it gets layout params, but it
        // is not attached, because the adapter adds it as a header view below.
        var headerView: View = LayoutInflater.from(context).inflate(
                R.layout.layout_hot_page_header,
                requireView().findViewById(R.id.recycler_view), false
        )
        rlStar = headerView.findViewById(R.id.rlStar)
        rlChat = headerView.findViewById(R.id.rlChat)
        rlSkill = headerView.findViewById(R.id.rlSkill)

        // The three header entries open the same route with different intentType values: star,
        // talent for rlSkill, and chat.
        rlStar!!.setOnClickListener {
            var postcard = ARouter.getInstance()
                    .build("/main/hotRoot")
                    .withString("intentType", "star")
            PRouter.navigate(context, postcard)
        }
        rlSkill!!.setOnClickListener {
            var postcard = ARouter.getInstance()
                    .build("/main/hotRoot")
                    .withString("intentType", "talent")
            PRouter.navigate(context, postcard)
        }
        rlChat!!.setOnClickListener {
            var postcard = ARouter.getInstance()
                    .build("/main/hotRoot")
                    .withString("intentType", "chat")
            PRouter.navigate(context, postcard)
        }
        recyclerTop = headerView.findViewById<MaxRecyclerView>(R.id.recyclertop)
        // The animated background is shown only when the theme switch is on, and the scroll
        // listener later fades these two views by changing their alpha.
        if (ThemeConfig.isOpenTheme) {
            requireView().findViewById<SimpleWebpView>(R.id.webp_back).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
            requireView().findViewById<SimpleWebpView>(R.id.webp_back)?.loadRes(R.drawable.hot_back)
            requireView().findViewById<SimpleWebpView>(R.id.webp_back)?.setAutoPlay(true)
        } else {
            requireView().findViewById<SimpleWebpView>(R.id.webp_back).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        }
        viewModel.loadHeaderData()
        // The two header grids have two columns each and bind to their own adapters, with list
        // types 0 and 1.
        var recyclerManagerTop = GridLayoutManager(context, 2)
        recyclerTop?.layoutManager = recyclerManagerTop
        recyclerTop?.addItemDecoration(ReItemDecoration())
        adapterTop = HotAnchorAdapter()
        adapterTop.setListTypeIndex(0)
        adapterTop.bindToRecyclerView(recyclerTop)
        recyclerBottom = headerView.findViewById<MaxRecyclerView>(R.id.recyclerbottom)
        var recyclerManagerBottom = GridLayoutManager(context, 2)
        recyclerBottom?.layoutManager = recyclerManagerBottom
        recyclerBottom?.addItemDecoration(ReItemDecoration())
        adapterBottom = HotAnchorAdapter()
        adapterBottom.bindToRecyclerView(recyclerBottom)
        adapterBottom.setListTypeIndex(1)
        // The header is added before the main adapter binds to recycler_view, so it occupies
        // position 0 from the first layout.
        adapter.addHeaderView(headerView)
        adapter.bindToRecyclerView(requireView().findViewById(R.id.recycler_view))
        adapter.setListTypeIndex(2)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridItemDecoration())
        // Every click handler sets tabIndex to 0 before enterRoom, and gotoRoom relies on this to
        // build the room list.
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val model: LiveModel = this@HotHomePageFragment.adapter.data[position]
                tabIndex = 0
                model?.run { viewModel.enterRoom(this) }
            }

        }
        // Gating applies only to positions 0 and 1, and only when isXBCharge is set,
        // unlockPosition is not 3, and the user is not a manager. With unlockPosition 1 and
        // unlockTimes 0, tapping position 1 shows the dialog while position 0 opens the room. With
        // unlockTimes 2, tapping position 1 calls setUnlockGoldAnchor(2) and returns without
        // entering.
        adapterTop.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // A negative position, such as the one reported for a detached view, is ignored
                // before the data is indexed.
                if (position < 0) {
                    return
                }
                val model: LiveModel = this@HotHomePageFragment.adapterTop.data[position]
                tabIndex = 0
                if (ConstantCacha.isXBCharge && ConstantCacha.unlockPosition != 3) {
                    if (!UserInfoManager.getUserInfo()!!.isManager()) {
                        if (unlockTimes == 0) {
                            if (position == 0 && ConstantCacha.unlockPosition != 1) {
                                if (!firstChargeDialog.isAdded) {
                                    firstChargeDialog?.show(requireFragmentManager())
                                }
                                return
                            }

                            if (position == 1 && ConstantCacha.unlockPosition != 2) {
                                if (!firstChargeDialog.isAdded) {
                                    firstChargeDialog?.show(requireFragmentManager())
                                }
                                return
                            }
                        } else {
                            // When unlocks are left, the tap requests unlocking that slot and
                            // stops. Entering the room needs a later tap, after the observers have
                            // renewed unlockPosition.
                            if (position == 0 && ConstantCacha.unlockPosition != 1) {
                                cardViewModel.setUnlockGoldAnchor(1)
                                return
                            }
                            if (position == 1 && ConstantCacha.unlockPosition != 2) {
                                cardViewModel.setUnlockGoldAnchor(2)
                                return
                            }
                        }
                    }

                }

                model?.run { viewModel.enterRoom(this) }
            }

        }
        adapterBottom.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val model: LiveModel = this@HotHomePageFragment.adapterBottom.data[position]
                tabIndex = 0
                model?.run { viewModel.enterRoom(this) }
            }

        }
        // All three adapters become lifecycle observers of this fragment.
        lifecycle.addObserver(adapterTop)
        lifecycle.addObserver(adapterBottom)
        lifecycle.addObserver(adapter)
        // Turns pull-to-refresh on or off from whether the first laid-out child is at position 0.
        // While the header is still on top, it also fades the themed background and reports the
        // scroll state to changeListener.
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        LogUtil.b("onScrolled--> dx" + dx)
                        var v = recyclerView.layoutManager?.getChildAt(0)
                        if (v != null) {
                            val position = recyclerView.layoutManager?.getPosition(v)
                            getRefreshListener()?.setRefreshEnabled(position != 0)
                        }

                        var firstView = recyclerView.layoutManager?.getChildAt(0)
                        if (firstView != null) {
                            val pos = recyclerView.layoutManager?.getPosition(firstView)
                            getRefreshListener()?.run { setRefreshEnabled(pos != 0) }
                            val offset = firstVisibleItemOffset(recyclerView)
                            LogUtil.b("onScrolled--> recyclerView${offset} position--> $pos")
                            // The fade covers the first 1500 px of scroll while the header is the
                            // first visible item. Past that, alpha is 0 and 1 is reported.
                            if (offset <= 1500) {
                                if (pos!! < 1) {
                                    // For example, an offset of 600 gives an alpha of 1 - 0.4 =
                                    // 0.6, and 0 is reported to changeListener.
                                    val alpha: Float = 1 - (offset / 1500F)
                                    requireView().findViewById<ImageView>(R.id.iv_back).alpha = alpha
                                    requireView().findViewById<SimpleWebpView>(R.id.webp_back).alpha = alpha
                                    if (changeListener != null){
                                        changeListener?.onScrollPositionChanged(0)
                                    }
                                    return
                                }
                            }
                            requireView().findViewById<ImageView>(R.id.iv_back).alpha = 0F
                            requireView().findViewById<SimpleWebpView>(R.id.webp_back).alpha = 0F
                            if (changeListener != null){
                                changeListener?.onScrollPositionChanged(1)
                            }
                        }
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                    }
                })
        // Page config is requested once the listeners are in place.
        viewModel.loadPageConfig()
        // Tapping the countdown opens the same first-charge dialog through the child fragment
        // manager.
        requireView().findViewById<ConstraintLayout>(R.id.conTimes).setOnClickListener {
            if (!firstChargeDialog.isAdded) {
                firstChargeDialog?.show(childFragmentManager)
            }
        }
    }

    /**
     * Writes today's day string under "openTime" before comparing it, so the dialog appears at
     * most once per calendar day. On the second call of the same day, the stored value already
     * matches. The fallback string is only used when nothing is stored yet.
     */
    fun showDailyFirstChargeDialog() {
        val lastdate = SpUtil.getInstance("dialog").getString("openTime", "2019-11-28")
        val current = SimpleDateFormat("yyyy-MM-dd").format(Date())
        SpUtil.getInstance("dialog").put("openTime", current)
        if (lastdate != current) {
            if (!firstChargeDialog.isAdded) {
                firstChargeDialog?.show(childFragmentManager)
            }
        }
    }

    /**
     * Every time the page returns to the foreground, it refreshes the lists, asks again for
     * gift-bag and unlock data, redraws the top grid, and closes a showing first-charge dialog.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshOnResume()
        cardViewModel.getUserGiftBag()
        cardViewModel.getUnlockGoldTimes()
        cardViewModel.getUnlockGoldAnchor()
        adapterTop.notifyDataSetChanged()
        if (firstChargeDialog.isAdded) {
            firstChargeDialog.dismiss()
        }
    }


    /**
     * Every click handler sets this to 0, and gotoRoom builds the room list only when it is 0.
     */
    private var tabIndex: Int = 0

    /**
     * Builds the room list in screen order: the top grid, then the bottom grid, then the main
     * grid. For example, 2, 4 and 20 items give a 26-item ROOM_LIST.
     */
    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val list = ArrayList<LiveModel>()
        if (tabIndex == 0) {
            list.addAll(adapterTop.data)
            list.addAll(adapterBottom.data)
            list.addAll(adapter.data)
        }
        // fromType "rm" matches getPageType, so the room activity receives the same tag this page
        // reports.
        var postcard = ARouter.getInstance()
                .build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.enterModel)
                .withSerializable("fromType", "rm")
                .withSerializable("ROOM_LIST", list)


        // The result callback does nothing, so this page does not react when the room activity
        // returns.
        PRouter.navigate(context, postcard, object : PRouterCallBack {
            override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
            }
        })
    }

    override fun getPageType(): String = "rm"
    /**
     * The page type is fixed as "rm", so any value passed here is ignored.
     */
    override fun setPageType(value: String) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    /**
     * A refresh follows the same path as the first lazy load, including the posted
     * START_REFRESH_LIVE event.
     */
    override fun refreshData() {
        lazyFetcher(null)
    }

    /**
     * The listener can be set through setChangeListener or updateChangeListener, and only the
     * scroll listener calls it, with 0 while the header fade is active and 1 after that.
     */
    private var changeListener: ChangeListener? = null
    fun setChangeListener(listener: ChangeListener?) {
        changeListener = listener
    }

    fun getChangeListener(): ChangeListener? {
        return changeListener
    }

    /**
     * The position argument is 0 while the header region is in view and 1 once the page has
     * scrolled past it.
     */
    interface ChangeListener {
        fun onScrollPositionChanged(position: Int)
    }

    fun updateChangeListener(changeListener: ChangeListener) {
        this.changeListener = changeListener
    }

    /**
     * Estimates the scroll distance by treating every earlier item as having the first visible
     * item's height. For example, position 0 with top -300 gives 300, and position 2 with height
     * 400 and top -50 gives 850.
     */
    private fun firstVisibleItemOffset(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager
        var firstPosition: Int = 0
        if (layoutManager != null) {
            // GridLayoutManager extends LinearLayoutManager, so the main grid always takes this
            // branch.
            if (layoutManager is LinearLayoutManager) {
                //获取当前列表中第一个item的位置
                firstPosition = layoutManager.findFirstVisibleItemPosition()
                //找到该条目
                val childView = layoutManager.findViewByPosition(firstPosition)
                //返回当前item以及向上滑动过的背景item的像素高度
                return firstPosition * childView!!.height - childView!!.top
            }
        }
        // Any other layout manager, or none at all, gives an offset of 0, which keeps the
        // background fully visible.
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
