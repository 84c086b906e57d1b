package com.talbevia.live

import android.view.View
import com.galmeto.biz.login.LoginActivity
import com.talbevia.live.activity.splash.SplashActivity
import kotlinx.android.synthetic.main.activity_splash.*
import org.junit.Test
import org.robolectric.Robolectric
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.os.Looper

class SplashTest : AppTest() {
    @Test
    fun withNoSavedUserTheCountdownEndsOnLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { splash.cdvTime.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        waitUntil { nextStarted()?.component?.className == LoginActivity::class.java.name }
    }
}
