/*
 * Checks the account switch screen against the stub server. Each test logs in a seed user, stores
 * a user info with the same uid, opens the screen by its route and waits until the adapter holds
 * two related accounts. The tests then tap or long-press rows or use the footer. Afterwards they
 * check the stored login and token, what the server recorded as logouts and relations, the toasts,
 * and which screen was started.
 */
package com.galmeto.moudule.user

import android.view.ViewGroup
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.setting.AccountSwitchActivity
import com.hapi.addiction.AddicationActivity
import kotlinx.android.synthetic.main.activity_account_switch.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountSwitchTest : MeAppTest() {
    private fun accounts(uid: Int = 10001): AccountSwitchActivity {
        login(uid)
        UserInfoManager.updateUserInfo(UserInfo().apply { this.uid = uid })
        val screen = open<AccountSwitchActivity>("/userCenter/AccountSwitchActivity")
        // Two data rows plus the footer make three adapter positions, which is why the footer is
        // reached as item(2).
        waitUntil { screen.accountAdapter.data.size == 2 }
        return screen
    }

    @Test
    fun tappingARelatedAccountSwitchesTheLoginToIt() {
        val screen = accounts()
        screen.rcvAccount.item(1).performClick()
        screen.confirmTip("确定切换账号？")
        waitUntil { toast() == "切换成功" }
        assertEquals(10002 to "seed-token-10002", UserInfoManager.getUserId() to UserInfoManager.userToken)
        assertEquals(listOf(10001), server.state.logouts)
        // The adapter's current flag and the fetched nickname change only after the switch
        // completes, so they are waited on instead of asserted at once.
        waitUntil { screen.accountAdapter.data.first { it.is_current == 1 }.id == "10002" && UserInfoManager.getUserInfo()?.nickname == "小红" }
    }

    @Test
    fun aRefusedSwitchKeepsTheLogin() {
        val screen = accounts()
        // After this, 10002's server token no longer matches seed-token-10002, and the switch ends
        // in the expired-login toast while the 10001 login stays stored.
        server.state.user(10002)!!.token = "renewed"
        screen.rcvAccount.item(1).performClick()
        screen.confirmTip("确定切换账号？")
        waitUntil { toast() == "登录已失效，请重新登录" }
        assertEquals(10001 to "seed-token-10001", UserInfoManager.getUserId() to UserInfoManager.userToken)
    }

    @Test
    fun aLongPressDeletesTheRelation() {
        val screen = accounts()
        screen.rcvAccount.item(0).performLongClick()
        // Long-pressing row 0 must add no fragment, so no delete confirmation appears for that
        // row.
        assertTrue(screen.supportFragmentManager.fragments.isEmpty())
        screen.rcvAccount.item(1).performLongClick()
        screen.confirmTip("是否删除账号？")
        waitUntil { screen.accountAdapter.data.size == 1 }
        assertEquals(listOf(10001), server.state.relations[0])
    }

    @Test
    fun theFooterAddsAnAccountOrShowsWhyNot() {
        val screen = accounts()
        (screen.rcvAccount.item(2) as ViewGroup).getChildAt(0).performClick()
        assertEquals("/login/login", navigatedTo())

        // The same footer tap as uid 10002 is sent to the real-name screen with a toast instead of
        // the login route.
        val unauthenticated = accounts(10002)
        (unauthenticated.rcvAccount.item(2) as ViewGroup).getChildAt(0).performClick()
        assertEquals(AddicationActivity::class.java.name, started().component!!.className)
        assertEquals("请先完成实名认证", toast())
    }
}
