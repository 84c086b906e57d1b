/*
 * Shared helpers for the login tests, plus tests of LoginActivity against the stub server.
 * openLogin writes the agreement flag before the screen is built, so onCreate already sees it. It
 * then idles, so any dialog committed during creation is attached. dialog returns the newest
 * attached fragment of a given type. The tests drive the agreement dialog, WeChat login, the
 * other-ways button, back navigation and the update check, and compare the results with the
 * server's recorded state.
 */
package com.galmeto.biz.login

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.talbevia.live.AppTest
import kotlinx.android.synthetic.main.dialog_common_tip.*
import kotlinx.android.synthetic.main.dialog_protocol_tip.*
import kotlinx.android.synthetic.main.login_activity.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.ApiError
import server.Version
import server.LoginApi

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * lastOrNull returns the most recently added instance and returns null when none is attached.
 */
inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T? =
    supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

/** Main is opened: a lost route here, or its screen once one answers /main/main. */
fun AppTest.openedMain() = "/main/main" in lostRoutes() || nextStarted()?.component?.className?.endsWith(".MainActivity") == true

/** Logs the seed user in, as a saved login would. */
fun logInSeedUser() = UserInfoManager.updateLoginModel(LoginModel().apply { uid = 10001; token = "seed-token-10001" })

/** The login screen as a route opens it (extras type and message); agreed: the agreement was accepted before. */
fun openLogin(type: Int? = null, message: String? = null, agreed: Boolean = true): LoginActivity {
    // This must come before the build: when agreed is false, the agreement dialog is already
    // showing as soon as the screen opens.
    SpUtil.getInstance("protocolConfig").put("isReadProtocol", agreed)
    val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
    type?.let { intent.putExtra("type", it) }
    message?.let { intent.putExtra("message", it) }
    return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get().also { idle() }
}

/** The hosts that an earlier start saved, as a screen opened by its route finds them. */
fun AppTest.useSavedHosts() {
    EnvironmentConfig.HOST_URL = AppTest.server.hostConfigUrl.removeSuffix("/config/host")
}

class LoginTest : AppTest() {
    @Before
    fun savedHosts() = useSavedHosts()

    @Test
    fun wechatLoginMakesAUserForTheDeviceAndOpensMain() {
        val login = openLogin()
        // The new user is expected to get the next uid after the highest existing one, and exactly
        // one device identity should map to it.
        val newUid = server.state.users.maxOf { it.uid } + 1
        login.loginByWeixin.performClick()
        waitUntil { login.isFinishing }
        val uid = UserInfoManager.getUserId()
        assertEquals(newUid, uid)
        assertEquals(uid, server.state.identities.values.single())
        waitUntil { openedMain() }
    }

    @Test
    fun wechatWithoutAgreementAsksFirst() {
        // Declining the dialog shown at open leaves the box unchecked. A WeChat tap shows the
        // dialog again; declining again starts no login; only agreeing checks the box and
        // continues.
        val login = openLogin(agreed = false)
        login.dialog<ProtocolTipDialog>()!!.tvDisagree.performClick()
        idle()
        login.loginByWeixin.performClick()
        idle()
        login.dialog<ProtocolTipDialog>()!!.tvDisagree.performClick()
        idle()
        assertNull(login.dialog<ProtocolTipDialog>())
        assertFalse(login.cbAgree.isChecked)
        login.loginByWeixin.performClick()
        idle()
        login.dialog<ProtocolTipDialog>()!!.tvAgree.performClick()
        assertTrue(login.cbAgree.isChecked)
        waitUntil { login.isFinishing }
        assertEquals(server.state.users.maxOf { it.uid }, UserInfoManager.getUserId())
    }

    @Test
    fun wechatFailureShowsTheReasonOrTheNewUserTip() {
        try {
            // The login route is replaced so it fails: a 500 leads to the new-user tip and a 403
            // leads to the server's message in a toast. The finally block re-registers the normal
            // handlers for the rest of the test.
            server.route("/login/thirdLogin") { throw ApiError(500, "new user") }
            val login = openLogin()
            login.loginByWeixin.performClick()
            waitUntil { login.dialog<CommonTipDialog>() != null }
            assertTrue(login.dialog<CommonTipDialog>()!!.tvContent.text.startsWith("您好，您是尊贵的新用户"))
            server.route("/login/thirdLogin") { throw ApiError(403, "账号已被封禁") }
            login.loginByWeixin.performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("登录失败\n账号已被封禁", ShadowToast.getTextOfLatestToast())
            assertFalse(login.isFinishing)
        } finally {
            LoginApi.register(server)
        }
        // Adding an account (type 1) needs a live login: the server's reason, without the prefix.
        val adding = openLogin(type = 1)
        adding.loginByWeixin.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
        assertFalse(adding.isFinishing)
    }

    @Test
    fun otherWaysOpenThePhoneScreenWithTheSameType() {
        val login = openLogin(type = 1, agreed = false)
        login.dialog<ProtocolTipDialog>()!!.tvDisagree.performClick()
        idle()
        // With type 1 and no agreement, declining starts nothing. Agreeing starts the phone screen
        // with the same type and checks the box.
        login.llOther.performClick()
        idle()
        login.dialog<ProtocolTipDialog>()!!.tvDisagree.performClick()
        idle()
        assertNull(nextStarted())
        login.llOther.performClick()
        idle()
        login.dialog<ProtocolTipDialog>()!!.tvAgree.performClick()
        var started: Intent? = null
        waitUntil { nextStarted()?.also { started = it } != null }
        assertEquals(LoginByPhoneActivity::class.java.name, started!!.component!!.className)
        val phone = Robolectric.buildActivity(LoginByPhoneActivity::class.java, started).setup().get()
        assertEquals(1, phone.loginType)
        assertTrue(login.cbAgree.isChecked)
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun agreementAndPrivacyPagesFollowTheLocale() {
        openLogin().tvUserPrivate.performClick()
        assertEquals(WebUrlConfig.privacyscCh, openedPage())
        // Each screen opened after the qualifier change picks the page address for the new locale.
        RuntimeEnvironment.setQualifiers("zh-rHK")
        openLogin().tvUserAgreement.performClick()
        assertEquals(WebUrlConfig.lanprotocolscHk, openedPage())
    }

    /**
     * Reads the model under the extra key that WebActivity uses.
     */
    private fun openedPage() = (nextStarted()!!.getSerializableExtra("webTransportModel") as WebTransportModel).url

    @Test
    fun messageShowsInATip() {
        val login = openLogin(message = "您的账号于另一台手机上登录")
        assertEquals("您的账号于另一台手机上登录", login.dialog<CommonTipDialog>()!!.tvContent.text)
    }

    @Test
    fun backLeavesTheAppOnlyFromTheEntryScreen() {
        // the app starts tracking its screens in its background start: the other screen is one it tracks
        lateinit var other: FragmentActivity
        // Each try builds a new activity, until the tracker reports it as the current one.
        waitUntil {
            other = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            ActivityManager.getInstance().getCurrentActivity() === other
        }
        val adding = openLogin(type = 1)
        // A screen that adds an account closes only itself; back on the plain login screen also
        // finishes the tracked screen behind it.
        adding.onBackPressed()
        assertTrue(adding.isFinishing)
        assertFalse(other.isFinishing)
        openLogin().onBackPressed()
        assertTrue(other.isFinishing)
    }

    @Test
    fun addingAnAccountReturnsToTheCallerAndKeepsTheLogin() {
        logInSeedUser()
        server.state.relations.clear()
        val newUid = server.state.users.maxOf { it.uid } + 1
        val login = openLogin(type = 1)
        login.loginByWeixin.performClick()
        waitUntil { login.isFinishing }
        assertEquals(10001, UserInfoManager.getUserId())
        // The relation pairs the existing login with the newly created uid, and the existing login
        // stays active.
        assertEquals(listOf(10001, newUid), server.state.relations.first { 10001 in it })
        assertFalse(openedMain())
    }

    @Test
    fun aNewerVersionOffersTheUpdate() {
        val current = openLogin()
        // The screen's update check finishes with no dialog while the server's version isn't
        // newer. Once the server reports code 2, the next screen offers the update with its
        // content.
        waitUntil { current.viewModel.updateLiveData.value != null }
        assertNull(current.dialog<CommonTipDialog>())
        server.state.version = Version().apply { code = "2"; content = "修复问题"; url = "/static/app-2.apk" }
        val login = openLogin()
        waitUntil { login.dialog<CommonTipDialog>() != null }
        assertEquals("修复问题", login.dialog<CommonTipDialog>()!!.tvContent.text)
    }
}
