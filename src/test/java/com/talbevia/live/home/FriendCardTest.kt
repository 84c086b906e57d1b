/*
 * Two Robolectric tests run the friend-card page in a plain screen against the test server as user
 * 10001. The first keeps pulling the list up and expects one more card per pull, up to three, and
 * then the first-charge dialog in place of a fourth card. The second taps the follow, chat and
 * more controls of a one-photo card and checks the toasts, the server's follow records and the
 * intents started.
 */
package com.talbevia.live.home

import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.dialog.FirstChargeDialog
import com.talbevia.live.AppTest
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.FriendCardFragment
import kotlinx.android.synthetic.main.fragment_friend_card.*
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class FriendCardTest : AppTest() {
    /**
     * tapRow lays the list out at a fixed size and clicks the whole row first, so the row has a
     * bound holder when the child with the given id is clicked.
     */
    private fun RecyclerView.tap(row: Int, id: Int) {
        tapRow(row)
        findViewHolderForAdapterPosition(row)!!.itemView.findViewById<android.view.View>(id).performClick()
    }

    @Test
    fun cardsComeOneARequestAndTheOfferFollowsTheLastFreeOne() {
        logIn()
        home.xbCharge = true
        val cards = showInScreen(FriendCardFragment())
        waitUntil { cards.friendList.size == 1 }
        // The check returns true once done holds; otherwise it pulls the refresh layout by -600
        // and returns false, so each failed check pulls once more.
        val pullUpUntil = { done: () -> Boolean -> waitUntil { done() || run { pull(cards.refresh_layout, -600f); false } } }
        repeat(2) { n -> pullUpUntil { cards.friendList.size == n + 2 } }
        assertEquals(listOf("阿花", "小白", "阿花"), cards.friendList.map { it.nickname })
        pullUpUntil { cards.childFragmentManager.fragments.any { it is FirstChargeDialog } }
        assertEquals(3, cards.friendList.size)
    }

    @Test
    fun followChatAndMoreOnACardWithOnePhoto() {
        logIn()
        // Dropping the second image leaves the first card with one photo; the seed card needs at
        // least two images.
        server.state.friendCards[0].imgs.removeAt(1)
        val cards = showInScreen(FriendCardFragment())
        waitUntil { cards.friendList.size == 1 }
        cards.rvFriendList.tap(0, R.id.ivAttention)
        waitUntil { cards.friendList[0].is_follow }
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.follows.any { it.from == UserInfoManager.getUserId() && it.to == 30001 })
        cards.rvFriendList.tap(0, R.id.ivAttention)
        waitUntil { !cards.friendList[0].is_follow }
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast())
        catchRoute("/chat/CHAT")
        cards.rvFriendList.tap(0, R.id.ivChat)
        val chat = nextStarted()!!
        assertEquals("阿花", chat.getStringExtra("chatTitle"))
        assertEquals("30001", chat.getStringExtra("peerId"))
        catchRoute("/userCenter/userHome")
        cards.rvFriendList.tap(0, R.id.llMore)
        assertEquals(30001, nextStarted()!!.getIntExtra("uid", 0))
    }
}
