/*
 * Robolectric tests of the home fragment's hot sub-page as user 10001. showHot shows the home in a
 * plain screen with a no-op refresh listener and returns the hot page's view once its top list
 * holds two entries. The tests check four things. A header entry starts the matching list screen.
 * Locked top slots are opened one at a time through the server until no unlocks are left, and then
 * the next tap offers the first charge. The offer countdown is shown. Top rows are square and
 * filled by their offer card.
 */
package com.talbevia.live.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.talbevia.live.AppTest
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.HomeRootActivity
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class HotPageTest : AppTest() {
    private fun showHot(): View {
        val home = showInScreen(HomeFragment().apply {
            registerRefreshListener(object : HomeFragment.RefreshListener { override fun onRefresh(refresh: Boolean) {} })
        })
        // A lambda rather than a value, because the page's view is null until the pager creates
        // it; each call reads it again.
        val hot = { ((home.vpHomePages.adapter as CommonPagerAdapter).getItem(1) as BaseHomeSubPage<*>).view }
        waitUntil { hot()?.findViewById<RecyclerView>(R.id.recyclertop)?.adapter?.itemCount == 2 }
        return hot()!!
    }

    @Test
    fun headerEntriesOpenTheMatchingListPage() {
        logIn()
        showHot().findViewById<View>(R.id.rlStar).performClick()
        val intent = nextStarted()!!
        assertEquals("star", intent.getStringExtra("intentType"))
        // The intent from the header tap is fed to a HomeRootActivity, to check the title and list
        // it builds for the "star" type.
        val root = Robolectric.buildActivity(HomeRootActivity::class.java, intent).setup().get()
        assertEquals("新星", root.title)
        val page = root.supportFragmentManager.findFragmentById(R.id.flRoot) as NewestFragment
        waitUntil { page.listAdapter.data.size == 2 }
        assertEquals(listOf("星星", "糖糖"), page.listAdapter.data.map { it.host.username })
    }

    @Test
    fun lockedTopSlotsUnlockWhileUnlocksLastThenOfferTheFirstCharge() {
        logIn()
        home.xbCharge = true
        val hot = showHot()
        // Reads the page's private unlockTimes field by reflection on every call, so each check
        // sees its current value.
        val unlocks = androidx.fragment.app.FragmentManager.findFragment<androidx.fragment.app.Fragment>(hot).let { page ->
            { page.javaClass.getDeclaredField("unlockTimes").apply { isAccessible = true }.getInt(page) }
        }
        // Waits for the charge flag to arrive from the server and for the page to count one
        // unlock.
        waitUntil { ConstantCacha.isXBCharge && unlocks() == 1 }
        val top = hot.findViewById<RecyclerView>(R.id.recyclertop)
        top.tapRow(0)
        waitUntil { ConstantCacha.unlockPosition == 1 }
        // The first tap unlocks slot 1 on the server, which then reports no unlocks left.
        assertEquals(listOf("1"), home.unlocked)
        assertEquals(0, home.unlockTimes)
        waitUntil { unlocks() == 0 }
        top.tapRow(1)
        // The dialog is looked for in the parent manager of the fragment that owns the list.
        val manager = top.findFragmentManager()
        waitUntil { manager.fragments.any { it is FirstChargeDialog } }
        assertTrue(lostRoutes().isEmpty())
    }

    @Test
    fun offerCountdownRunsInTheHotPage() {
        logIn()
        home.xbCharge = true
        ConstantCacha.isXBCharge = true // the main screen has read it from the server before its pages load
        val hot = showHot()
        waitUntil { hot.findViewById<android.widget.TextView>(R.id.times).text.isNotEmpty() }
        // Matches 02:00 to 02:05, so the countdown has started but has not moved far.
        assertTrue(hot.findViewById<android.widget.TextView>(R.id.times).text.matches(Regex("02:0[0-5]")))
    }

    @Test
    fun hotRowsAreSquaresThatTheirOfferCardsFill() {
        logIn()
        home.xbCharge = true
        ConstantCacha.isXBCharge = true
        val top = showHot().findViewById<RecyclerView>(R.id.recyclertop)
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        top.layout(0, 0, 1080, 4000)
        val row = top.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.width > 500)
        // The values are compared as pairs, so one assertion checks both that the row is square
        // and that the offer card is as tall as the row is wide.
        assertEquals(row.width to row.width, row.height to row.findViewById<View>(R.id.rlFirstCharge).height)
    }

    private fun View.findFragmentManager() = androidx.fragment.app.FragmentManager.findFragment<androidx.fragment.app.Fragment>(this).parentFragmentManager
}
