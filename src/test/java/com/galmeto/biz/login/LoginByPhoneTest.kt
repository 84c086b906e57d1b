/*
 * Robolectric tests of LoginByPhoneActivity against the stub server, run after useSavedHosts. The
 * type extra selects the mode: 0 is a normal login and 1 adds an account while staying logged in.
 * Each test fills in both fields through enter, taps the login button and checks the screen's
 * state, UserInfoManager and what the server recorded.
 */
package com.galmeto.biz.login

import android.content.Intent
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.AppTest
import kotlinx.android.synthetic.main.login_phone_activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import server.User

class LoginByPhoneTest : AppTest() {
    @Before
    fun savedHosts() = useSavedHosts()

    private fun openPhone(type: Int = 0): LoginByPhoneActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginByPhoneActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(LoginByPhoneActivity::class.java, intent).setup().get()
    }

    private fun LoginByPhoneActivity.enter(account: String, password: String) {
        etUserId.setText(account)
        etPassWord.setText(password)
    }

    @Test
    fun theRightPasswordLogsInAndClosesTheLoginScreens() {
        val login = openLogin()
        val phone = openPhone()
        phone.enter("13800000001", "12345678")
        phone.btn_login.performClick()
        // A successful login finishes this screen and the LoginActivity opened earlier, and then
        // stores the server's uid and token.
        waitUntil { phone.isFinishing }
        assertTrue(login.isFinishing)
        assertEquals(10001, UserInfoManager.getUserId())
        assertEquals(server.state.user(10001)!!.token, UserInfoManager.loginModel!!.token)
        waitUntil { openedMain() }
    }

    /**
     * As the assertions show, the button needs at least 2 characters of id and 8 of password: 1
     * and 8 fail, 10 and 7 fail, 10 and 8 pass.
     */
    @Test
    fun theButtonWantsAnIdOfTwoAndAPasswordOfEight() {
        val phone = openPhone()
        phone.enter("1", "12345678")
        assertFalse(phone.btn_login.isEnabled)
        phone.enter("10", "1234567")
        assertFalse(phone.btn_login.isEnabled)
        phone.enter("10", "12345678")
        assertTrue(phone.btn_login.isEnabled)
    }

    @Test
    fun aWrongPasswordShowsTheServersReasonAndStays() {
        val phone = openPhone()
        phone.enter("10001", "87654321")
        phone.btn_login.performClick()
        // The button stays disabled while the request is in flight and is enabled again once it
        // fails.
        assertFalse(phone.btn_login.isEnabled)
        waitUntil { phone.btn_login.isEnabled }
        assertEquals("登录失败\n账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(phone.isFinishing)
        assertEquals(0, UserInfoManager.getUserId())
    }

    @Test
    fun addingAnAccountRelatesItAndKeepsTheLogin() {
        // The server's password for user 10002 is set so this account can log in, and relations
        // are cleared so that first finds only the new pair.
        server.state.user(10002)!!.password = "abcdefgh"
        server.state.relations.clear()
        logInSeedUser()
        val phone = openPhone(type = 1)
        phone.enter("13800000002", "abcdefgh")
        phone.btn_login.performClick()
        waitUntil { phone.isFinishing }
        assertEquals(10001, UserInfoManager.getUserId())
        // The logged-in user comes first in the pair and the added account second, and the main
        // screen is not opened.
        assertEquals(listOf(10001, 10002), server.state.relations.first { 10001 in it })
        assertFalse(openedMain())
    }
}
