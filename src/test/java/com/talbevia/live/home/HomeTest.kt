/*
 * Robolectric tests of the home fragment and its six paged lists, shown in a plain screen as user
 * 10001. showHome registers a listener before the fragment is shown, so every refresh flag it
 * reports is appended to refreshes in order. page and names reach through the pager's adapter to
 * read one sub-page's host names. The tests cover the start page with and without a live invite,
 * loading a list when its tab is chosen, the header controls and daily draw, the sign-in popup,
 * and entering a room from the hot list.
 */
package com.talbevia.live.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.talbevia.live.AppTest
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import web.WebDialogFragment

class HomeTest : AppTest() {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private val refreshes = ArrayList<Boolean>()

    private fun showHome() = HomeFragment().apply {
        registerRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(refresh: Boolean) { refreshes.add(refresh) }
        })
        showInScreen(this)
    }

    /**
     * Throws ClassCastException if the adapter is not a CommonPagerAdapter or if item i is not a
     * BaseHomeSubPage.
     */
    private fun HomeFragment.page(i: Int) = (vpHomePages.adapter as CommonPagerAdapter).getItem(i) as BaseHomeSubPage<*>

    private fun BaseHomeSubPage<*>.names() = listAdapter.data.map { it.host.username }

    @Test
    fun homeShowsSixListsFromTheServerStartingOnHot() {
        logIn()
        val home = showHome()
        // Position 1 is the second title, so the pager opens on the hot list rather than on
        // follows.
        assertEquals(1, home.vpHomePages.currentItem)
        assertEquals(listOf("关注", "热门", "聊天", "才艺", "交友", "最新"), home.titleViews.map { it.text.toString() })
        home.vpHomePages.currentItem = 2
        waitUntil { home.page(2).names().isNotEmpty() }
        assertEquals(listOf("月亮", "阿青"), home.page(2).names())
        // Choosing the tab is expected to send the "lt/1" statistic to the server as well as load
        // the list.
        assertTrue(server.state.statistics.contains("lt/1"))
        home.vpHomePages.currentItem = 0
        waitUntil { home.page(0).names().isNotEmpty() }
        assertEquals(listOf("阿青"), home.page(0).names())
        home.refreshCurrentPage()
        // The list must equal these four flags exactly and in this order, so any extra, missing or
        // reordered refresh report keeps the check from passing.
        waitUntil { refreshes == listOf(false, false, true, false) }
    }

    @Test
    fun aLiveInviteStartsOnChat() {
        logIn { jyInviteInfo = com.galmeto.base.bean.LoginModel.JyInviteInfo().apply { auid = "20004"; is_jylive = 1 } }
        // With an invite whose is_jylive is 1, the pager opens at position 2, the chat list,
        // instead of position 1.
        assertEquals(2, showHome().vpHomePages.currentItem)
    }

    @Test
    fun serviceSearchDailyDrawAndLastRoom() {
        logIn()
        this.home.showDailyDraw = true
        // The room is stored before the home is shown, so the lastLiverRoom entry finds a saved
        // room when the screen starts.
        SpUtil.getInstance("lastliveRoome").put("room", JsonUtil.toJson(LiveModel().apply { host.username = "星星" }))
        val home = showHome()
        waitUntil { home.mainWebpView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, home.lastLiverRoom.visibility)
        home.ivService.performClick()
        assertEquals("10001", CustomerserviceManager.getInstance().user[0])
        home.ivSearch.performClick()
        assertEquals(listOf("/search/search"), lostRoutes())
        home.mainWebpView.performClick()
        waitUntil { server.state.statistics.containsAll(listOf("10001/3/lxkf", "10001/2/mrhl")) }
        assertTrue(home.childFragmentManager.fragments.any { it is WebDialogFragment })
        // logIn cleared the local charge flag, so the first search tap went to the search route.
        // With the flag now set both locally and on the server, the same tap is expected to open
        // the first-charge dialog.
        ConstantCacha.isXBCharge = true
        this.home.xbCharge = true
        home.ivSearch.performClick()
        waitUntil { home.childFragmentManager.fragments.any { it is FirstChargeDialog } }
    }

    @Test
    fun signInAskedOpensTheSignInPage() {
        logIn()
        this.home.signPopupType = 1
        val home = showHome()
        waitUntil { home.childFragmentManager.fragments.any { it is WebDialogFragment } }
    }

    @Test
    fun hotPageListsAndEntering() {
        logIn()
        catchRoute("/liveroom/ViewerLiveRoomActivity")
        val home = showHome()
        waitUntil { home.page(1).view != null }
        val hot = home.page(1).requireView()
        val main = hot.findViewById<RecyclerView>(R.id.recycler_view)
        val top = hot.findViewById<RecyclerView>(R.id.recyclertop)
        waitUntil { (main.adapter as BaseHomeSubPageAdapter).itemCount == 3 && top.adapter!!.itemCount == 2 }
        assertEquals(1, hot.findViewById<RecyclerView>(R.id.recyclerbottom).adapter!!.itemCount)
        main.tapRow(1)
        // The also block keeps the started intent in the intent field while the check itself stays
        // a Boolean.
        waitUntil { nextStarted()?.also { intent = it } != null }
        assertEquals("阿青", intent!!.getParcelableExtra<LiveModel>("liveModel")!!.host.username)
        assertEquals("rm", intent!!.getStringExtra("fromType"))
        assertEquals(5, (intent!!.getSerializableExtra("ROOM_LIST") as List<*>).size)
    }

    private var intent: android.content.Intent? = null
}

/**
 * HotAnchorAdapter under a local name; because it is private, the name is visible in this file
 * only.
 */
private typealias BaseHomeSubPageAdapter = com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
