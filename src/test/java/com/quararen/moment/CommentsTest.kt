/*
 * Tests the comment sheet of a moment opened from the moment list. openComments starts the list
 * with the single moment m1, taps its comment count and waits for three items. items keeps
 * comments, replies and type-tagged rows in display order, so a position in rcvComment is the same
 * index in items. The tests post comments and replies and check the counts on both the sheet and
 * the list row. They also expand and collapse replies, try deleting another's comment and then
 * one's own through the more dialog, and page through a long reply list.
 */
package com.quararen.moment

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.CommentType
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.ReplyBean
import com.galmeto.emoji.EmotionKindViewPager
import com.quararen.moment.dynamic.CommentMoreDialog
import com.quararen.moment.dynamic.DynamicCommentFragment
import com.quararen.moment.dynamic.MomentListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import server.MomentReply

class CommentsTest : MomentTest() {
    private lateinit var list: MomentListActivity

    /** m1's comments (c2 by the user; c1 with replies r1, r2), opened from its row. */
    private fun openComments(): DynamicCommentFragment {
        // The list is kept in a field so the tests can read its moment row and find the dialogs it
        // shows.
        list = open(MomentListActivity::class.java, ARouter.getInstance().build("/Moment/momentList").withSerializable("position", 0)
            .withSerializable("momentList", arrayListOf(bean<MomentModel>("""{"authid":"m1","uid":"10002","heat_num":"50","comment_num":4}"""))))
        list.findViewById<RecyclerView>(R.id.rvMoments).child(0, R.id.tvComment).performClick()
        val comments = list.shown(DynamicCommentFragment::class.java)
        waitUntil { comments.items.size == 3 }
        return comments
    }

    private fun DynamicCommentFragment.send(text: String) {
        requireView().findViewById<EditText>(R.id.etInput).setText(text)
        requireView().findViewById<View>(R.id.llSend).performClick()
    }

    private val DynamicCommentFragment.count get() = requireView().findViewById<TextView>(R.id.tvCount).text.toString()

    @Test
    fun commentsListWriteReplyAndRefuseAnEmptySend() {
        val comments = openComments()
        // The first count is built from comment_num 4 with no space, while the counts after a send
        // include a space, so each expected text is written exactly.
        assertEquals("4条评论", comments.count)
        assertEquals(listOf("c2", "c1"), comments.items.filterIsInstance<CommentBean>().map { it.id })
        comments.send("")
        assertEquals("请输入评论内容", toast())

        comments.send("好看")
        waitUntil { comments.count == "5 条评论" }
        assertEquals("好看", (comments.items[0] as CommentBean).content)
        val row = list.findViewById<RecyclerView>(R.id.rvMoments)
        // One new comment raises the list row's heat from 50 to 52 and its comment count from 4 to
        // 5.
        assertEquals("52", (row.child(0, R.id.tvHotValue) as TextView).text)
        assertEquals("5", (row.child(0, R.id.tvComment) as TextView).text)

        val rows = comments.requireView().findViewById<RecyclerView>(R.id.rcvComment)
        // After the new comment took position 0, position 2 is c1, and replying puts c1's author
        // into the input hint.
        rows.child(2, R.id.tvReply).performClick()
        assertEquals("回复@阿强:", comments.requireView().findViewById<EditText>(R.id.etInput).hint)
        comments.send("同意")
        waitUntil { comments.count == "6 条评论" }
        // The reply is inserted right after c1, at index 3, and the hint returns to the default
        // text once it is sent.
        assertEquals("同意", (comments.items[3] as ReplyBean).content)
        assertEquals("有爱评论，说点有趣的~", comments.requireView().findViewById<EditText>(R.id.etInput).hint)

        comments.requireView().findViewById<View>(R.id.ivFaceEmoji).performClick()
        // The emoji panel appears after a delay, so 100 ms of main looper time is run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val panel = comments.requireView().findViewById<FrameLayout>(R.id.fmRoot)
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(panel.getChildAt(0) is EmotionKindViewPager)
    }

    @Test
    fun repliesExpandCollapseAndOwnCommentsDelete() {
        val comments = openComments()
        val rows = comments.requireView().findViewById<RecyclerView>(R.id.rcvComment)
        (rows.child(2, R.id.tvTips).parent as View).performClick()
        waitUntil { comments.items.size == 5 }
        assertEquals(listOf("r1", "r2"), comments.items.filterIsInstance<ReplyBean>().map { it.id })
        assertEquals(2, (comments.items[4] as CommentType).type)
        waitUntil { (rows.child(4, R.id.tvTips) as TextView).text == "收起" }
        (rows.child(4, R.id.tvTips).parent as View).performClick()
        idle()
        assertEquals(3, comments.items.size)
        // Collapsing removes both replies, and the row goes back to type 0 at index 2.
        assertEquals(0, (comments.items[2] as CommentType).type)

        // Position 1 is c1, which is not the user's, so delete is refused; position 0 is the
        // user's own c2.
        rows.child(1, R.id.ivMore).performClick()
        list.shown(CommentMoreDialog::class.java).requireView().findViewById<View>(R.id.tvDelete).performClick()
        waitUntil { toast() == "只能删除自己的评论" }

        rows.child(0, R.id.ivMore).performClick()
        // The more dialog is looked up again and waited on until visible, since the second tap
        // shows it anew.
        waitUntil { list.supportFragmentManager.find(CommentMoreDialog::class.java)?.isVisible == true }
        list.supportFragmentManager.find(CommentMoreDialog::class.java)!!.requireView().findViewById<View>(R.id.tvDelete).performClick()
        // Deleting c2 drops the count from 4 to 3 and removes c2 from the server's comments.
        waitUntil { comments.count == "3 条评论" }
        assertEquals("删除成功", toast())
        assertEquals(listOf("c1"), comments.items.filterIsInstance<CommentBean>().map { it.id })
        assertTrue(server.state.momentComments.none { it.id == "c2" })
    }

    @Test
    fun aFullReplyPageWithOneAlreadyShownStillLoadsTheRest() {
        // Adds 20 replies to c1 as user 10002, on top of r1 and r2, so c1 has more replies than
        // one expand loads.
        for (i in 1..20) server.state.momentReplies.add(MomentReply().apply { id = "a$i"; comment_id = "c1"; uid = 10002; content = "$i"; time = 2_000_000L + i })
        val comments = openComments()
        val rows = comments.requireView().findViewById<RecyclerView>(R.id.rcvComment)
        // Position 1 is c1 here. The reply sent to it shows at once, giving 4 items: c2, c1, the
        // reply and the row.
        rows.child(1, R.id.tvReply).performClick()
        comments.send("同意")
        waitUntil { comments.items.size == 4 }
        (rows.child(3, R.id.tvTips).parent as View).performClick()
        waitUntil { comments.items.size == 23 }
        assertEquals(1, (comments.items[22] as CommentType).type)
        (rows.child(22, R.id.tvTips).parent as View).performClick()
        waitUntil { comments.items.size == 26 }
    }
}
