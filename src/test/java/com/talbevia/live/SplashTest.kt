/*
 * Boots the splash screen under different start conditions: no saved user, an accepted token
 * without a boot image, a refused token, a host config request that fails, and a tap on the boot
 * image. It also checks the exit deep link. Routes are read through openedRoute and awaitRoute,
 * which see both screens that started and routes PRouter could not find. awaitRoute moves the
 * app's clock on a second at a time until one appears.
 */
package com.talbevia.live

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.galmeto.base.bean.LoginModel
import com.galmeto.biz.login.LoginActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.SpUtil
import com.talbevia.live.activity.SchemeHandlerActivity
import com.talbevia.live.activity.splash.SplashActivity
import kotlinx.android.synthetic.main.activity_splash.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import web.WebActivity

class SplashTest : AppTest() {
    private fun saveLogin(token: String) =
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = 10001; this.token = token })

    /**
     * setup takes the splash screen through create, start and resume.
     */
    private fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun withNoSavedUserTheCountdownEndsOnLogin() {
        val splash = splash()
        waitUntil { splash.cdvTime.visibility == View.VISIBLE }
        idleFor(2)
        assertNull(openedRoute())
        // Nothing opens 2 seconds after the countdown shows, but login has opened by 4 seconds.
        idleFor(2)
        assertEquals("/login/login", openedRoute())
        assertEquals(true, splash.isFinishing)
        // Starting the app registers exactly one device with the server.
        assertEquals(1, server.state.devices.size)
    }

    @Test
    fun withoutBootImageASecondEndsOnMainForAnAcceptedLogin() {
        // Without a boot image no countdown runs, and the accepted token leads to the main screen.
        server.state.bootImg = null
        saveLogin("seed-token-10001")
        splash()
        assertEquals("/main/main", awaitRoute())
    }

    @Test
    fun aRefusedLoginEndsOnLoginAndTappingTheCountdownSkipsIt() {
        saveLogin("stale-token")
        val splash = splash()
        waitUntil { splash.cdvTime.visibility == View.VISIBLE }
        // Tapping the countdown skips the wait, so the route is read at once.
        splash.cdvTime.performClick()
        assertEquals("/login/login", openedRoute())
    }

    @Test
    fun aFailedHostConfigStillMovesOn() {
        // Nothing listens on port 1 here, so the host config request fails, yet the splash still
        // reaches login.
        EnvironmentConfig.HOST_CONFIG = "http://127.0.0.1:1/config/host"
        SpUtil.getInstance("switchEnv").put("envType", 2)
        splash()
        assertEquals("/login/login", awaitRoute())
    }

    @Test
    fun tappingTheBootImageOpensItsLink() {
        val splash = splash()
        waitUntil { splash.ivCover.visibility == View.VISIBLE }
        splash.ivCover.performClick()
        val started = nextStarted()!!
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        val model = started.getSerializableExtra("webTransportModel") as WebTransportModel
        // The boot image's link points at the stub server's web activity page.
        assertEquals(server.hostConfigUrl.replace("/config/host", "/web/activity"), model.url)
        assertEquals("新人活动", model.title)
    }

    @Test
    fun theExitLinkLogsOutAndOpensLoginWithTheTip() {
        saveLogin("seed-token-10001")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("sangeng://adventure/exitApp"))
        Robolectric.buildActivity(SchemeHandlerActivity::class.java, link).setup()
        // The exit link clears the saved user and starts login with the tip message.
        assertNull(UserInfoManager.getUserInfo())
        val login = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("您的账号于另一台手机上登录", login.getStringExtra("message"))

        saveLogin("seed-token-10001")
        val lost = lostRoutes().size
        // The same link with a query parameter is not treated as an exit: the user stays logged
        // in, and no screen or lost route appears.
        val other = Intent(Intent.ACTION_VIEW, Uri.parse("sangeng://adventure/exitApp?x=1"))
        Robolectric.buildActivity(SchemeHandlerActivity::class.java, other).setup()
        assertEquals(10001, UserInfoManager.getUserId())
        assertEquals(lost, lostRoutes().size)
        assertNull(nextStarted())
    }
}
