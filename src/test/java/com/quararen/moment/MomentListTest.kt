/*
 * Drives the rows of MomentListActivity against the stub server. Each test opens the list with
 * three moments copied from the server's seed state. It then taps controls in one row through the
 * child helper, which scrolls that row into view first, and checks the row's views, toasts and the
 * server's state. Taps that reach the server are followed by waitUntil, because the answer comes
 * back through the main looper. The last two tests let a like's answer or its animation arrive
 * after the row has scrolled off screen.
 */
package com.quararen.moment

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.gift.OutRoomGiftDialog
import com.galmeto.base.widget.SimpleWebpView
import com.quararen.moment.dynamic.DynamicCommentDialog
import com.quararen.moment.dynamic.MomentListActivity
import com.quararen.moment.dynamic.MyDynamicMoreDialog
import com.quararen.moment.dynamic.TopicDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.os.Looper
import com.galmeto.base.bean.TopicBean

class MomentListTest : MomentTest() {
    /**
     * Copies the seed moment with this authid into a MomentModel through JSON, so a row starts
     * from what the server holds at call time. like_num is the number of likers and on_live is
     * whether the author's uid is in liveAnchors; first throws if no seed moment has this authid.
     */
    private fun model(authid: String) = server.state.moments.first { it.authid == authid }.let {
        bean<MomentModel>("""{"authid":"${it.authid}","uid":"${it.uid}","nickname":"${it.nickname}","content":"${it.content}","topic_id":"${it.topic_id}",
            "topic":"${it.topic}","status":${it.status},"like_num":${it.likers.size},"heat_num":"${it.heat}","on_live":${it.uid in server.state.liveAnchors}}""")
    }

    /** m1 (a live author's, with coins for a first like), m3 (one's own), m4 (not approved yet). */
    private fun openList(position: Int): MomentListActivity = open(MomentListActivity::class.java,
        ARouter.getInstance().build("/Moment/momentList").withSerializable("position", position)
            .withSerializable("momentList", arrayListOf(model("m1"), model("m3"), model("m4"))))

    @Test
    fun rowsLikeFollowShareGiftAndDeleteThroughTheServer() {
        // With no follows, the follow control on m1's row is shown, and the record checked below
        // can only come from this tap.
        server.state.follows.clear()
        val list = openList(0)
        val rows = list.findViewById<RecyclerView>(R.id.rvMoments)
        val like = rows.child(0, R.id.tvLike) as TextView
        like.performClick()
        // The count is read from the server's answer, so it is polled rather than asserted right
        // after the click.
        waitUntil { like.text == "2" }
        assertTrue(like.isSelected)
        assertEquals("51", (rows.child(0, R.id.tvHotValue) as TextView).text)
        assertTrue((rows.child(0, R.id.like_animation) as SimpleWebpView).isPlaying())
        // Moves the main looper's clock on by a second, so the step delayed behind the like
        // animation runs before the coin label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("+5金币", (rows.child(0, R.id.tvLikeAnimation) as TextView).text)

        rows.child(0, R.id.conFocus).performClick()
        waitUntil { rows.child(0, R.id.conFocus).visibility == View.GONE }
        // 10001 is the logged-in user from MomentTest, and 10002 is m1's author, the same id the
        // live room in the third test carries.
        assertTrue(server.state.follows.any { it.from == 10001 && it.to == 10002 })

        rows.child(0, R.id.tvGift).performClick()
        val gifts = list.shown(OutRoomGiftDialog::class.java)
        // Picks the second gift in the dialog's grid.
        gifts.requireView().findViewById<RecyclerView>(R.id.rvGifts).child(1, R.id.tvGiftName).performClick()
        waitUntil { (rows.child(0, R.id.tvGift) as TextView).text == "1" }
        // The heat went from 51 after the like to 71 after one gift, so this gift adds 20 to the
        // shown heat.
        assertEquals("71", (rows.child(0, R.id.tvHotValue) as TextView).text)

        // Row 1 is m3, the user's own moment, which can be shared because it is approved.
        rows.child(1, R.id.tvShare).performClick()
        list.shown(CommonShareDialog::class.java).requireView().findViewById<View>(R.id.shareWechat).performClick()
        waitUntil { (rows.child(1, R.id.tvShare) as TextView).text == "1" }
        waitUntil { toast() == "分享成功" }
        assertEquals(1, server.state.moments.first { it.authid == "m3" }.share_num)

        rows.child(1, R.id.flMore).performClick()
        list.shown(MyDynamicMoreDialog::class.java).requireView().findViewById<View>(R.id.tvDelete).performClick()
        // The row leaves the adapter only after the server answers, so three rows become two.
        waitUntil { list.adapter.data.size == 2 }
        assertEquals("删除成功", toast())
        assertTrue(server.state.moments.none { it.authid == "m3" })
    }

    @Test
    fun rowsRefuseSharingUnapprovedAndGiftingOnesOwn() {
        // The list opens at position 2, the unapproved m4, and the refusals below are toasted at
        // once without a request, so they are asserted without waiting.
        val rows = openList(2).findViewById<RecyclerView>(R.id.rvMoments)
        rows.child(2, R.id.tvShare).performClick()
        assertEquals("未审核通过的动态不能进行分享", toast())
        rows.child(1, R.id.tvGift).performClick()
        assertEquals("不能给自己赠送礼物", toast())
        rows.child(1, R.id.flMore).performClick()
        // The more dialog was built while m3 was still the user's own, so it offers delete, but
        // the server now holds it as 10004's and refuses the request.
        server.state.moments.first { it.authid == "m3" }.uid = 10004
        val list = rows.context as MomentListActivity
        list.shown(MyDynamicMoreDialog::class.java).requireView().findViewById<View>(R.id.tvDelete).performClick()
        waitUntil { toast() == "只能删除自己的动态" }
        // A refused delete leaves all three rows in place.
        assertEquals(3, list.adapter.data.size)
    }

    @Test
    fun rowsOpenCommentsHeatTopicAuthorAndReturn() {
        val list = openList(0)
        val rows = list.findViewById<RecyclerView>(R.id.rvMoments)
        rows.child(0, R.id.tvComment).performClick()
        list.shown(DynamicCommentDialog::class.java)
        rows.child(0, R.id.tvHotValue).performClick()
        // Tapping the heat value opens a web dialog rather than a screen.
        list.shown(web.WebDialogFragment::class.java)

        val content = rows.child(0, R.id.tvContent) as TextView
        (content.text as Spanned).getSpans(0, 1, ClickableSpan::class.java)[0].onClick(content)
        val topic = nextStarted()!!
        assertEquals(TopicDetailsActivity::class.java.name, topic.component!!.className)
        // t1 is m1's topic_id, carried from the seed through model into the row.
        assertEquals("t1", topic.getParcelableExtra<TopicBean>("topicBean")!!.id)

        rows.child(0, R.id.ivAvatar).performClick()
        var room: android.content.Intent? = null
        // The live room starts only after an asynchronous step, so the intent is polled and kept
        // through also.
        waitUntil { nextStarted()?.also { room = it } != null }
        assertEquals(10002, room!!.getParcelableExtra<LiveModel>("liveModel")!!.room_id)
        rows.child(1, R.id.ivAvatar).performClick()
        // Row 1's author is not in liveAnchors, so the avatar leads to the user's home instead of
        // a room.
        assertTrue(opened("/userCenter/userHome"))
        server.state.liveAnchors.clear()
        rows.child(0, R.id.llLiving).performClick()
        // The row still shows its author as live from the data it was opened with, while the
        // server now says otherwise, and the tap ends in a tip dialog.
        list.shown(com.galmeto.base.dialog.CommonTipDialog::class.java)

        rows.child(0, R.id.ivReturn).performClick()
        assertTrue(list.isFinishing)
        // The return button finishes the list with result code 999.
        assertEquals(999, shadowOf(list).resultCode)
    }

    @Test
    fun aCoinLikeAnsweredAfterItsRowScrolledAwayShowsNoError() {
        val list = openList(0)
        val rows = list.findViewById<RecyclerView>(R.id.rvMoments)
        rows.child(0, R.id.tvLike).performClick()
        // Scrolls row 0 far off screen before the server has answered the like.
        rows.scrollBy(0, 100_000)
        waitUntil { list.adapter.data[0].isIs_like }
        // The answer still reaches the data, and no error toast is shown for the missing row.
        assertEquals(null, toast())
    }

    @Test
    fun aCoinWhoseRowScrolledAwayWhilePlayingEndsQuietly() {
        val list = openList(0)
        val rows = list.findViewById<RecyclerView>(R.id.rvMoments)
        rows.child(0, R.id.tvLike).performClick()
        waitUntil { (rows.child(0, R.id.like_animation) as SimpleWebpView).isPlaying() }
        rows.scrollBy(0, 100_000)
        // The coin animation's delayed end runs after its row has been recycled, and the test
        // passes only if that step throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, rows.findViewHolderForAdapterPosition(0))
    }
}
