/*
 * Robolectric tests of the main screen as user 10001. They cover tab clicks and paging, the video
 * tab while offline, the live tab switched off, the chain of startup dialogs, the server checks
 * run at start, and a room handed in through a new intent. openedToday stores today's date as the
 * youth store's openTime. Most tests call it before opening the screen; the dialog test skips it
 * and expects the youth dialog on its first open. The @After method turns the shared
 * isShowOpenLive flag back on, since one test switches it off and it would otherwise carry into
 * the next test.
 */
package com.talbevia.live.home

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.talbevia.live.AppTest
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.FriendCardFragment
import com.talbevia.live.dialog.AnchorProposeDialog
import com.talbevia.live.dialog.InviteRoomDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.dialog.YouthModeDialog
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.util.Date

class MainActivityTest : AppTest() {
    private fun openMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Reified so that the is T check can test the runtime type; the fragment must also be added to
     * count as showing.
     */
    private inline fun <reified T : Fragment> MainActivity.showing() = supportFragmentManager.fragments.any { it is T && it.isAdded }

    /**
     * The date is formatted as year, month and day in the default time zone.
     */
    private fun openedToday() = SpUtil.getInstance("youth").put("openTime", SimpleDateFormat("yyyy-MM-dd").format(Date()))

    @After
    fun liveTabOn() {
        ConstantCacha.isShowOpenLive = true
    }

    @Test
    fun tabsShowTheirPagesAndMarkTheTab() {
        logIn()
        openedToday()
        val main = openMain()
        assertTrue((main.mainPager.adapter!!.instantiateItem(main.mainPager, 0)) is HomeFragment)
        main.llFriend.performClick()
        assertEquals(2, main.mainPager.currentItem)
        assertEquals(View.VISIBLE, main.ivFriend.visibility)
        assertEquals(main.resources.getColor(R.color.color_404040), main.tvFriend.currentTextColor)
        // Setting the pager directly, without a tab click, still marks the me tab.
        main.mainPager.currentItem = 4
        assertEquals(View.VISIBLE, main.ivMe.visibility)
        // The second click lands on the tab already shown; the test then expects getActivePage to
        // be true and the rotate animator to stop running.
        main.llHome.performClick()
        main.llHome.performClick()
        assertTrue(main.getActivePage())
        waitUntil { main.getRotateAnimator()?.isRunning == false }
    }

    @Test
    fun theVideoTabOpensWhileItsStatisticCantBeSent() {
        logIn()
        openedToday()
        val main = openMain()
        // Going offline after the screen opens means the video tab's statistic cannot reach the
        // server, yet the tap must still switch the page without a crash.
        offline()
        main.llActive.performClick()
        assertTrue(main.mainPager.adapter!!.instantiateItem(main.mainPager, main.mainPager.currentItem) is com.quararen.moment.dynamic.VideoTwoFragment)
        assertNoCrash()
    }

    @Test
    fun withTheLiveTabOffEachTabStillOpensItsOwnPage() {
        logIn()
        openedToday()
        ConstantCacha.isShowOpenLive = false
        val main = openMain()
        // With the live tab off, its tab view is GONE. The friend tap must still reach
        // FriendCardFragment, and a back press must leave the screen open.
        assertEquals(View.GONE, main.llHome.visibility)
        main.llFriend.performClick()
        assertTrue(main.mainPager.adapter!!.instantiateItem(main.mainPager, main.mainPager.currentItem) is FriendCardFragment)
        assertEquals(View.VISIBLE, main.ivFriend.visibility)
        main.onBackPressed()
        assertTrue(!main.isFinishing)
    }

    @Test
    fun startupDialogsFollowTheDayAndTheLogin() {
        logIn()
        val first = openMain()
        waitUntil { first.showing<YouthModeDialog>() }
        // Confirming the youth dialog lets the anchor-propose dialog follow on the same screen; a
        // screen opened later shows only the anchor dialog.
        YouthModeDialog.getInstance().requireView().findViewById<View>(R.id.tvDialogOk).performClick()
        waitUntil { first.showing<AnchorProposeDialog>() }
        val later = openMain()
        waitUntil { later.showing<AnchorProposeDialog>() }
        assertTrue(!later.showing<YouthModeDialog>())
        logIn { jyInviteInfo = LoginModel.JyInviteInfo().apply { auid = "20004"; is_jylive = 1 } }
        val invited = openMain()
        waitUntil { invited.showing<InviteRoomDialog>() }
        // A login read from JSON with newX true, together with an overwritten openTime, is
        // expected to show the sign dialog and neither the youth dialog nor the anchor dialog.
        UserInfoManager.updateLoginModel(JsonUtil.fromJson("""{"uid":10001,"token":"seed-token-10001","newX":true}""", LoginModel::class.java))
        SpUtil.getInstance("youth").put("openTime", "")
        val newX = openMain()
        waitUntil { newX.showing<SignDialog>() }
        assertTrue(!newX.showing<YouthModeDialog>() && !newX.showing<AnchorProposeDialog>())
    }

    @Test
    fun serverChecksAtStart() {
        logIn { isOpenAdolescent = true }
        openedToday()
        // Server values for this start are a newer version code, a youth password and emulators
        // refused. With youth mode on in the login, the screen is expected to route to the youth
        // screen and show two tip dialogs.
        home.versionCode = "999"
        home.youthPassword = "1234"
        home.emulatorAllowed = false
        val main = openMain()
        waitUntil { lostRoutes().contains("/Youth/YouthModeActivity") }
        waitUntil { main.supportFragmentManager.fragments.count { it is CommonTipDialog } == 2 }
        // Picks the tip whose text mentions the emulator out of the two tips shown.
        val tip = main.supportFragmentManager.fragments.filterIsInstance<CommonTipDialog>().first { it.requireView().findViewById<android.widget.TextView>(R.id.tvContent)?.text?.contains("模拟器") == true }
        // the app tracks its screens once its background start has run
        waitUntil { com.quararen.ut.helper.ActivityManager.getInstance().currentActivity == main }
        // Confirming that tip is expected to start the login screen and clear the stored login.
        tip.mDefaultListener!!.onDialogPositiveClick(tip, Unit)
        // generateSequence keeps calling nextStarted until it returns null, and any stops at the
        // first intent for LoginActivity.
        assertTrue(generateSequence { nextStarted() }.any { it.component?.className == com.galmeto.biz.login.LoginActivity::class.java.name })
        assertNull(UserInfoManager.loginModel)
    }

    @Test
    fun aRoomHandedToTheMainScreenIsEntered() {
        logIn()
        openedToday()
        catchRoute("/liveroom/ViewerLiveRoomActivity")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val room = LiveModel().apply { room_id = 504; host.uid = "20004" }
        // newIntent hands the running screen a list with one room; the intent it starts with an
        // "entenModel" extra must carry room 504.
        controller.newIntent(Intent().putParcelableArrayListExtra("liveModel", arrayListOf(room)))
        var started: Intent? = null
        waitUntil { generateSequence { nextStarted() }.firstOrNull { it.hasExtra("entenModel") }?.also { started = it } != null }
        assertEquals(504, started!!.getParcelableExtra<LiveModel>("liveModel")!!.room_id)
    }
}
