/*
 * Covers the screens that show one moment at a time: the paged video player, the picture moment
 * screen in both dynamicType modes, and the video moment screen. Each test opens its screen
 * through a route postcard carrying beans parsed from JSON. It then taps like, gift, report,
 * avatar and back, and checks the view, the server's likers, or the route opened last through
 * opened(), which also consumes a started screen.
 */
package com.quararen.moment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.dialog.ItemListReportDialog
import com.galmeto.base.gift.OutRoomGiftDialog
import com.galmeto.base.videolsit.SmallVideoCtroller
import com.hapi.player.VideoPlayerView
import com.quararen.moment.dynamic.DynamicActivity
import com.quararen.moment.dynamic.DynamicVideoActivity
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.moment.dynamic.page.VideoPlayRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MomentPagesTest : MomentTest() {
    /**
     * Only uid 10002 is marked live, so of v1 to v3 only v1's avatar leads to a live room.
     */
    private fun video(authid: String, uid: Int) =
        bean<MomentVideo>("""{"authid":"$authid","uid":"$uid","video_path":"/static/video/$authid.mp4","on_live":${uid == 10002}}""")

    /**
     * like_num 0 means a single like shows 1; the empty pic_path and video_path make it a text
     * moment.
     */
    private val m2 = """{"authid":"m2","uid":"10003","nickname":"阿强","content":"今天的晚饭","like_num":0,"pic_path":[],"video_path":""}"""

    @Test
    fun videoPagesPlayFromThePositionAndLikeGiftAndOpenTheAuthor() {
        // Position 1 makes the pager start on v2, as the uri check below confirms.
        val root = open(VideoPlayRootActivity::class.java, ARouter.getInstance().build("/Moment/videoPlay").withInt("position", 1)
            .withSerializable("videoList", arrayListOf(video("v1", 10002), video("v2", 10003), video("v3", 10004))))
        val page = root.shown(MomentVideoFragment::class.java)
        waitUntil { page.mVideoPlayer.isPlaying() }
        assertEquals("/static/video/v2.mp4", page.mVideoPlayer.uri.toString())
        val pages = page.recyclerView
        val like = pages.child(1, R.id.tvLike) as TextView
        like.performClick()
        waitUntil { pages.child(1, R.id.tvLike).isSelected }
        assertEquals("1", (pages.child(1, R.id.tvLike) as TextView).text)
        // The like reached the server, which now lists the logged-in user 10001 among v2's likers.
        assertTrue(10001 in server.state.moments.first { it.authid == "v2" }.likers)

        pages.child(1, R.id.tvGift).performClick()
        // Picks the first gift in the dialog's grid.
        root.shown(OutRoomGiftDialog::class.java).requireView().findViewById<RecyclerView>(R.id.rvGifts).child(0, R.id.tvGiftName).performClick()
        waitUntil { (pages.child(1, R.id.tvGift) as TextView).text == "1" }

        pages.child(1, R.id.ivOwerAvatar).performClick()
        // v2's author 10003 is not live, so the avatar opens the user's home.
        assertTrue(opened("/userCenter/userHome"))
        // Page 0 is brought back and laid out before its avatar is tapped.
        page.recyclerView.scrollToPosition(0); idle()
        pages.child(0, R.id.ivOwerAvatar).performClick()
        // v1's author is live, so the tap ends in the viewer's live room, which opens
        // asynchronously and is therefore polled.
        waitUntil { opened("/liveroom/ViewerLiveRoomActivity") }
        pages.child(0, R.id.ivReturn).performClick()
        assertTrue(root.isFinishing)
    }

    @Test
    fun momentPageLikesThroughTheServerReportsAndOpensTheAuthor() {
        // With dynamicType 0, the like goes through the server.
        val page = open(DynamicActivity::class.java, ARouter.getInstance().build("/Moment/DynamicActivity")
            .withSerializable("moment", bean<MomentModel>(m2)).withString("dynamicType", "0"))
        assertEquals("阿强", page.findViewById<TextView>(R.id.tvName).text)
        assertEquals("今天的晚饭", page.findViewById<TextView>(R.id.tvContent).text)
        page.findViewById<View>(R.id.llLike).performClick()
        waitUntil { page.findViewById<TextView>(R.id.tvLikeCount).text == "1" }
        assertTrue(page.findViewById<View>(R.id.tvLike).isSelected)
        // Exactly one liker, the logged-in user, shows the tap was sent once.
        assertEquals(listOf(10001), server.state.moments.first { it.authid == "m2" }.likers)

        page.findViewById<View>(R.id.llReport).performClick()
        val report = page.shown(ItemListReportDialog::class.java)
        // Picks the second reason in the report list; the success toast is read at once, without
        // waiting.
        report.requireView().findViewById<RecyclerView>(R.id.dialogList).child(1, R.id.strItem).performClick()
        assertEquals("举报成功", toast())

        page.findViewById<View>(R.id.ivHead).performClick()
        assertTrue(opened("/userCenter/userHome"))
        page.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun momentOfTypeOneLikesLocally() {
        val page = open(DynamicActivity::class.java, ARouter.getInstance().build("/Moment/DynamicActivity")
            .withSerializable("moment", bean<MomentModel>(m2)).withString("dynamicType", "1"))
        page.findViewById<View>(R.id.llLike).performClick()
        page.findViewById<View>(R.id.llLike).performClick()
        page.findViewById<View>(R.id.llLike).performClick()
        idle()
        assertEquals("1", page.findViewById<TextView>(R.id.tvLikeCount).text)
        assertTrue(server.state.moments.first { it.authid == "m2" }.likers.isEmpty())
    }

    @Test
    fun videoMomentPlaysPausesResumesLikesAndReports() {
        // like_num 4 gives the starting count checked after the like below.
        val page = open(DynamicVideoActivity::class.java, ARouter.getInstance().build("/Moment/DynamicVideoActivity")
            .withSerializable("moment", bean<MomentModel>("""{"authid":"v1","uid":"10002","video_path":"/static/video/v1.mp4","like_num":4}"""))
            .withString("dynamicType", "0"))
        val player = page.findViewById<VideoPlayerView>(R.id.mVideoPlayer)
        val controller = page.findViewById<SmallVideoCtroller>(R.id.smallVideoController)
        assertTrue(player.isPlaying())
        assertEquals("/static/video/v1.mp4", player.uri.toString())
        // Each tap on the controller flips between paused and playing, showing the play mark only
        // while paused.
        controller.performClick()
        assertTrue(player.isPaused())
        assertEquals(View.VISIBLE, controller.playMark.visibility)
        controller.performClick()
        assertTrue(player.isPlaying())
        assertEquals(View.GONE, controller.playMark.visibility)

        page.findViewById<View>(R.id.llLike).performClick()
        // The count moves from 4 to 5 right after the tap, without waiting for the server.
        assertEquals("5", page.findViewById<TextView>(R.id.tvLikeCount).text)
        page.findViewById<View>(R.id.llReport).performClick()
        page.shown(ItemListReportDialog::class.java).requireView().findViewById<RecyclerView>(R.id.dialogList).child(0, R.id.strItem).performClick()
        assertEquals("举报成功", toast())
        page.findViewById<View>(R.id.ivHead).performClick()
        assertTrue(opened("/userCenter/userHome"))
        page.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(page.isFinishing)
    }
}
