/*
 * Checks the two grid tabs of the main screen, the moments tab and the video tab. Pulling up with
 * a negative dy loads the next page, and pulling down with a positive dy reloads the first.
 * Tapping a cell starts the list or the player with every loaded item and the tapped position. A
 * refresh refused for an expired session leaves the loaded items in place for the next tap.
 */
package com.quararen.moment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentVideo
import com.quararen.moment.dynamic.MomentListActivity
import com.quararen.moment.dynamic.NewMomentFragment
import com.quararen.moment.dynamic.VideoTwoFragment
import com.quararen.moment.dynamic.page.VideoPlayRootActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class MomentTabsTest : MomentTest() {
    @Test
    fun momentsTabPagesHotMomentsAndOpensTheTappedOne() {
        val (activity, tab) = mainTab(com.talbevia.live.R.id.llSquare, NewMomentFragment::class.java)
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.rvMomentList)
        val layout = tab.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Drains every screen the main screen started on launch, so nextStarted later returns only
        // the one the tap starts.
        generateSequence { nextStarted() }.count()
        waitUntil { tab.momentListAdapter.data.size == 5 }
        assertEquals(listOf("m1", "v1", "m2", "v2", "m3"), tab.momentListAdapter.data.map { it.authid })
        // The grid is scrolled to its end before each pull up so the pull reaches the load-more
        // footer; pages of 5 take it from 5 to 10, and a last page of 3 takes it to 13.
        for (size in listOf(10, 13)) {
            grid.scrollBy(0, 100_000); idle()
            pull(layout, -300f)
            waitUntil { tab.momentListAdapter.data.size == size }
        }
        // After the short last page, the layout reports no more data.
        assertEquals(true, layout.isNoMoreData)
        grid.scrollBy(0, -100_000); idle()
        pull(layout, 300f)
        // Scrolling back to the top and pulling down replaces the three pages with the first 5.
        waitUntil { tab.momentListAdapter.data.size == 5 }

        // The click listener sits on the cover's parent, the cell itself.
        grid.child(1, R.id.ivCover).let { (it.parent as View).performClick() }
        val intent = nextStarted()!!
        assertEquals(MomentListActivity::class.java.name, intent.component!!.className)
        // Position 1 is v1, and the whole first page travels with it.
        assertEquals(1, intent.getSerializableExtra("position"))
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("m1", "v1", "m2", "v2", "m3"), (intent.getSerializableExtra("momentList") as List<MomentModel>).map { it.authid })

        server.state.moments.clear()
        pull(layout, 300f)
        // A refresh that returns no moments shows the empty view.
        waitUntil { tab.requireView().findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
    }

    @Test
    fun videoTabOpensTheTappedVideoOfAnyPage() {
        val (activity, tab) = mainTab(com.talbevia.live.R.id.llActive, VideoTwoFragment::class.java)
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.twoRecycle)
        generateSequence { nextStarted() }.count()
        waitUntil { tab.adapter.data.size == 5 }
        grid.scrollBy(0, 100_000); idle()
        pull(tab.requireView().findViewById(R.id.refresh_layout), -300f)
        // One more page on the video tab brings 5 videos to 7.
        waitUntil { tab.adapter.data.size == 7 }

        (grid.child(6, R.id.ivCover).parent as View).performClick()
        val intent = nextStarted()!!
        assertEquals(VideoPlayRootActivity::class.java.name, intent.component!!.className)
        // Cell 6 lies on the second page, yet the player gets all 7 loaded videos and index 6,
        // which holds v7.
        assertEquals(6, intent.getIntExtra("position", -1))
        @Suppress("UNCHECKED_CAST")
        val videos = intent.getSerializableExtra("videoList") as List<MomentVideo>
        assertEquals("v7", videos[6].authid)
        // Opening the player does not finish the main screen.
        assertFalse(activity.isFinishing)
    }

    /** The user's session ends, so the next pull is refused. */
    private fun expireSession() = com.galmeto.base.helper.UserInfoManager.updateLoginModel(
        com.galmeto.base.bean.LoginModel().apply { uid = 10001; token = "expired"; nickname = "小明" })

    @Test
    fun aFailedRefreshKeepsTheShownMomentsToOpen() {
        val (_, tab) = mainTab(com.talbevia.live.R.id.llSquare, NewMomentFragment::class.java)
        generateSequence { nextStarted() }.count()
        waitUntil { tab.momentListAdapter.data.size == 5 }
        // From here, requests carry a token the server refuses.
        expireSession()
        pull(tab.requireView().findViewById(R.id.refresh_layout), 300f)
        waitUntil { toast() == "登录已失效，请重新登录" }
        tab.requireView().findViewById<RecyclerView>(R.id.rvMomentList).child(1, R.id.ivCover).let { (it.parent as View).performClick() }
        // The 5 moments loaded before the failed refresh are all still passed on.
        assertEquals(5, (nextStarted()!!.getSerializableExtra("momentList") as List<*>).size)
    }

    @Test
    fun aFailedRefreshKeepsTheShownVideosToOpen() {
        val (_, tab) = mainTab(com.talbevia.live.R.id.llActive, VideoTwoFragment::class.java)
        generateSequence { nextStarted() }.count()
        waitUntil { tab.adapter.data.size == 5 }
        expireSession()
        pull(tab.requireView().findViewById(R.id.refresh_layout), 300f)
        waitUntil { toast() == "登录已失效，请重新登录" }
        (tab.requireView().findViewById<RecyclerView>(R.id.twoRecycle).child(1, R.id.ivCover).parent as View).performClick()
        assertEquals(5, (nextStarted()!!.getSerializableExtra("videoList") as List<*>).size)
    }
}
