/*
 * Robolectric tests of the chat screen. Before each test, login points EnvironmentConfig at the
 * stub server and logs in the seeded user. openChat reaches GCChatActivity through the router. row
 * forces a RecyclerView to lay out so that its rows exist. The tests type text, tap the emoji
 * panel or the report menu, and then check the list rows, the toasts and the reports the stub
 * server recorded.
 */
package com.galmeto

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.module_fakechat.R
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.dialog.ItemListReportDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.emoji.EmotionHelper
import com.galmeto.emoji.EmotionKindViewPager
import com.galmeto.module_fakechat.GCChatActivity
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTest
import kotlinx.android.synthetic.main.activity_gc_chat.*
import kotlinx.android.synthetic.main.dialog_report_list.*
import kotlinx.android.synthetic.main.gc_item_header.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import android.text.Spanned
import android.widget.TextView
import java.time.Duration

/** The user logged in as the seeded 10001, against the stub server. */
fun AppTest.login() {
    // The base address is the stub server's host-config address with its trailing /config/host
    // removed, so later requests go to that same server.
    EnvironmentConfig.HOST_URL = AppTest.server.hostConfigUrl.removeSuffix("/config/host")
    EnvironmentConfig.onLogin(LoginModel().apply { uid = 10001; token = "seed-token-10001"; nickname = "小明" })
}

class ChatTest : AppTest() {
    @Before
    fun logIn() = login()

    /**
     * Robolectric records a started intent instead of launching it, so the test waits for the
     * routed intent and builds the activity from it. visible() attaches the views so they can be
     * measured and clicked.
     */
    private fun openChat(name: String, peer: String): GCChatActivity {
        val app = RuntimeEnvironment.getApplication()
        PRouter.navigate(app, ARouter.getInstance().build("/chat/CHAT").withString("chatTitle", name).withString("peerId", peer))
        var intent: Intent? = null
        waitUntil { nextStarted()?.also { intent = it } != null }
        return Robolectric.buildActivity(GCChatActivity::class.java, intent).setup().visible().get()
    }

    /**
     * Only rows placed by a layout pass have view holders. So the looper is idled first, then the
     * list is laid out at 1000 by 2000; a position outside that area makes the !! throw.
     */
    private fun RecyclerView.row(position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun typedMessagesJoinTheListAndTheEmojiPanelSwapsWithTheKeyboard() {
        val chat = openChat("晓雨", "10086")
        assertEquals("晓雨", chat.title)
        // Row 0 is the header, which shows the entry time in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(chat.rv_gc_chat.row(0).tv_enter_time.text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        chat.llSend.performClick()
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast())

        chat.ivFaceEmoji.performClick()
        // The panel toggle is delayed, so 100 ms of main-looper time pass before the panel's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, chat.fmRoot.visibility)
        val pager = chat.fmRoot.getChildAt(0) as EmotionKindViewPager
        chat.etInput.setText("你好")
        chat.etInput.setSelection(2)
        (pager.getChildAt(0) as RecyclerView).row(0).performClick()
        assertEquals("你好[微笑]", chat.etInput.text.toString())
        chat.ivFaceEmoji.performClick()
        assertEquals(View.GONE, chat.fmRoot.visibility)
        assertTrue(chat.etInput.hasFocus())

        // The sent message becomes row 1, below the header, and the input is cleared.
        chat.llSend.performClick()
        assertEquals("", chat.etInput.text.toString())
        val row = chat.rv_gc_chat.row(1)
        assertEquals("小明", row.findViewById<TextView>(R.id.tv_user_name).text.toString())
        val content = row.findViewById<TextView>(R.id.tv_chat_content).text as Spanned
        assertEquals("你好[微笑]", content.toString())
        assertEquals("😊", content.getSpans(0, content.length, EmotionHelper.EmotionSpan::class.java).single().emoji)
    }

    @Test
    fun deleteKeyRemovesAWholeEmotion() {
        val chat = openChat("晓雨", "10086")
        chat.ivFaceEmoji.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val page = (chat.fmRoot.getChildAt(0) as EmotionKindViewPager).getChildAt(0) as RecyclerView
        chat.etInput.setText("a[大笑]")
        chat.etInput.setSelection(5)
        // Row 20 deletes backwards. The four-character code starts at index 1 and the cursor is at
        // 5, so one tap removes the whole code; the next tap removes the single letter.
        page.row(20).performClick()
        assertEquals("a", chat.etInput.text.toString())
        page.row(20).performClick()
        assertEquals("", chat.etInput.text.toString())
    }

    /**
     * Opens the report dialog from the chatDetail menu item, then taps the reason at the given
     * row.
     */
    private fun report(chat: GCChatActivity, reason: Int) {
        shadowOf(chat).clickMenuItem(R.id.chatDetail)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = chat.supportFragmentManager.fragments.filterIsInstance<ItemListReportDialog>().single()
        dialog.dialogList.row(reason).performClick()
    }

    @Test
    fun reportingSendsTheChosenReasonToTheServer() {
        val chat = openChat("晓雨", "10086")
        report(chat, 2)
        waitUntil { ShadowToast.getTextOfLatestToast() == "举报成功" }
        val saved = server.state.userReports.single()
        // The reason at index 2 is stored with the logged-in user as reporter, the chat peer and
        // the chat flag; the dialog then closes.
        assertEquals(listOf(10001, 10086, "广告骚扰", true), listOf(saved.from, saved.peer, saved.reason, saved.isChat))
        assertTrue(chat.supportFragmentManager.fragments.none { it is ItemListReportDialog })
    }

    @Test
    fun reportingWithoutAPeerShowsTheServersRefusal() {
        val chat = openChat("", "")
        report(chat, 0)
        waitUntil { ShadowToast.getTextOfLatestToast() == "举报的用户不存在" }
        assertTrue(server.state.userReports.isEmpty())
    }
}
