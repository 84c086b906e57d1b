/*
 * Opens the me tab the way a user reaches it: by tapping the last tab of a freshly built main
 * screen. It then checks what the tab shows and where its entries lead. meTab logs in seed user
 * 10001 and writes today's date in yyyy-MM-dd form as openTime in the youth preferences before the
 * main screen is built. It then waits for the seed nickname and drains the screens started while
 * the main screen came up, so later started and navigatedTo calls see only the test's own taps.
 * One test cuts the network and checks that the entries still navigate without a crash.
 */
package com.galmeto.moudule.user

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.quararen.ut.SpUtil
import com.talbevia.live.activity.main.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.fragment_me.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

class MeTabTest : MeAppTest() {
    /** The me tab, opened as a user does: the last tab of the main screen. */
    private fun meTab(): MeFragment {
        login()
        SpUtil.getInstance("youth").put("openTime", SimpleDateFormat("yyyy-MM-dd").format(Date()))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(com.talbevia.live.R.id.llMe).performClick()
        val me = main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
        waitUntil { me.tvName.text == "小明" }
        // generateSequence stops at the first null from nextStarted, and count() forces it to run,
        // so every intent queued so far is consumed and discarded.
        generateSequence { nextStarted() }.count()
        return me
    }

    @Test
    fun theMeTabShowsTheUserAndItsEntriesOpenTheirScreens() {
        val me = meTab()
        assertEquals("ID：10001", me.tvUserID.text.toString())
        assertEquals("2", me.tvFollowNumber.text.toString())
        assertEquals("1", me.tvFansNumber.text.toString())
        // Checks only that the fan count is not drawn in the default typeface, not which typeface
        // is set.
        assertNotEquals(Typeface.DEFAULT, me.tvFansNumber.typeface)

        me.llMyWallet.performClick()
        assertEquals("/userCenter/myWallet", navigatedTo())
        me.llSetting.performClick()
        assertEquals("/userCenter/setting", navigatedTo())
        me.llEdit.performClick()
        val home = started()
        // The edit entry opens the user's own home, so both the route and the uid extra of 10001
        // are checked.
        assertEquals("/userCenter/userHome" to 10001, home.route() to home.getIntExtra("uid", 0))
        me.ivService.performClick()
        // The statistics for the three tapped entries reach the server asynchronously, so the wait
        // accepts them in any order.
        waitUntil { server.state.statistics.containsAll(listOf("10001/3/lxkf", "10001/3/sz", "10001/3/wdqb")) }
        assertEquals(listOf("10001", "小明"), CustomerserviceManager.getInstance().user.take(2))

        listOf(me.ivMessage, me.llFollow, me.llFans, me.llAccount).forEach { it.performClick() }
        // These four taps land in lostRoutes rather than started screens; takeLast(4) keeps them
        // in tap order, so the follow and fans entries give the same route twice.
        assertEquals(listOf("/message/conversation", "/userCenter/FansFollow", "/userCenter/FansFollow", "/userCenter/AccountSafeActivity"), lostRoutes().takeLast(4))
    }

    @Test
    fun theBannersShowAndATapOpensItsPageOrTheNobleRoute() {
        val me = meTab()
        waitUntil { me.llBanner.childCount == 3 }
        val banners = (0 until 3).map { me.llBanner.getChildAt(it) as TextView }
        assertEquals(listOf("新人礼包", "贵族特权", "敬请期待"), banners.map { it.text.toString() })

        banners[0].performClick()
        val web = nextStarted()!!.getSerializableExtra("webTransportModel") as WebTransportModel
        assertEquals("新人礼包" to true, web.title to web.url.endsWith("/web/newbie"))
        waitUntil { "10001/6/b1" in server.state.statistics }

        banners[1].performClick()
        assertEquals("/userCenter/VipNobleActivity", navigatedTo())
        banners[2].performClick()
        // The third banner starts nothing, so nextStarted returns null.
        assertNull(nextStarted())
    }

    @Test
    fun entriesOpenTheirScreensWhileTheStatisticsCantBeSent() {
        val me = meTab()
        offline()
        me.llMyWallet.performClick()
        assertEquals("/userCenter/myWallet", navigatedTo())
        me.ivService.performClick()
        me.llSetting.performClick()
        assertEquals("/userCenter/setting", navigatedTo())
        // The service tap between the two navigations must not throw while the statistics request
        // fails offline.
        assertNoCrash()
    }
}
