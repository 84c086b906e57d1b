/*
 * Robolectric tests of the first-charge and gold-charge dialogs and the sign-in view, each in a
 * bare AppCompatActivity as user 10001. idleFor moves the main looper's clock to run the
 * countdowns. The first-charge dialog shows an offer price next to the full one, counts down and
 * then falls back to the full price; without an offer set on the server it closes itself. The gold
 * dialog buys through a web dialog and then closes. The sign view counts down and reports
 * signOver.
 */
package com.talbevia.live.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.R
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.widget.SignView
import com.talbevia.live.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import web.WebDialogFragment
import java.time.Duration

class OffersTest : AppTest() {
    private fun screen() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun firstChargeOfferCountsDownToTheOriginalPriceAndBuysOnThePayPage() {
        logIn()
        home.xbCharge = true
        val dialog = FirstChargeDialog().apply { show(screen().supportFragmentManager) }
        waitUntil { dialog.view?.findViewById<TextView>(R.id.limitPrice)?.text?.isNotEmpty() == true }
        val view = dialog.requireView()
        assertEquals("6元解锁", view.findViewById<TextView>(R.id.limitPrice).text.toString())
        assertEquals("原价28元", view.findViewById<TextView>(R.id.price).text.toString())
        assertEquals("首充立享", view.findViewById<TextView>(R.id.fc_tv_tip).text.toString())
        // Two seconds in, the countdown reads 02:0 followed by one more digit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(view.findViewById<TextView>(R.id.tvLimitTimes).text.startsWith("倒计时02:0"))
        // Another 130 seconds makes 132 in all. That is past a countdown that started no later
        // than 02:05 (125 seconds), so the offer has ended, the full price shows and the offer box
        // is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130))
        assertEquals("28元解锁", view.findViewById<TextView>(R.id.limitPrice).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.conPrice).visibility)
        view.findViewById<View>(R.id.ibJoin).performClick()
        waitUntil { dialog.childFragmentManager.fragments.any { it is WebDialogFragment } }
    }

    @Test
    fun noOfferClosesTheDialog() {
        logIn()
        val dialog = FirstChargeDialog()
        val events = ArrayList<androidx.lifecycle.Lifecycle.Event>()
        // Records every lifecycle event; reaching both ON_RESUME and ON_DESTROY shows the dialog
        // opened and then closed itself.
        dialog.lifecycle.addObserver(androidx.lifecycle.LifecycleEventObserver { _, event -> events.add(event) })
        dialog.show(screen().supportFragmentManager)
        waitUntil { events.containsAll(listOf(androidx.lifecycle.Lifecycle.Event.ON_RESUME, androidx.lifecycle.Lifecycle.Event.ON_DESTROY)) }
    }

    @Test
    fun goldChargeBuysOnThePayPageAndCloses() {
        logIn()
        home.xbCharge = true
        val manager = screen().supportFragmentManager
        val dialog = GoldChargeDialog().apply { show(manager) }
        // The bag data must have loaded before buy is tapped.
        waitUntil { dialog.userGiftBagBean != null }
        dialog.requireView().findViewById<View>(R.id.ivBuy).performClick()
        // Both conditions must hold: the web dialog is in the screen's manager, and the gold
        // dialog is no longer added.
        waitUntil { manager.fragments.any { it is WebDialogFragment } && !dialog.isAdded }
    }

    @Test
    fun signInTimedStateCountsDownAndAsksAgain() {
        logIn()
        val sign = SignView(screen())
        var over = false
        sign.onCallback = object : SignView.CallBackSign {
            override fun openSignWeb() {}
            override fun signOver() { over = true }
        }
        sign.refresh()
        waitUntil { sign.findViewById<View>(R.id.rlTime).visibility == View.VISIBLE }
        // The countdown starts at three seconds. The server is then set to popup type 3 and the
        // clock moves four seconds, one past zero, after which the view must call signOver and
        // hide itself.
        assertEquals("00:03", sign.findViewById<TextView>(R.id.tvTime).text.toString())
        home.signPopupType = 3
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        waitUntil { over && sign.visibility == View.GONE }
    }
}
