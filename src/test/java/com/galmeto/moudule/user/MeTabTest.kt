package com.galmeto.moudule.user

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.customerservicemodule.CustomerserviceManager
import kotlinx.android.synthetic.main.fragment_me.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

class MeTabTest : MeAppTest() {
    /** MainActivity's stand-in for now: a plain screen holding the me tab. */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.talbevia.live.R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply { id = View.generateViewId() })
        }
    }

    private fun meTab(): MeFragment {
        login()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val me = MeFragment()
        host.supportFragmentManager.beginTransaction().add(host.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0).id }, me).commitNow()
        waitUntil { me.tvName.text == "小明" }
        return me
    }

    @Test
    fun theMeTabShowsTheUserAndItsEntriesOpenTheirScreens() {
        val me = meTab()
        assertEquals("ID：10001", me.tvUserID.text.toString())
        assertEquals("2", me.tvFollowNumber.text.toString())
        assertEquals("1", me.tvFansNumber.text.toString())
        assertNotEquals(Typeface.DEFAULT, me.tvFansNumber.typeface)

        me.llMyWallet.performClick()
        assertEquals("/userCenter/myWallet", navigatedTo())
        me.llSetting.performClick()
        assertEquals("/userCenter/setting", navigatedTo())
        me.llEdit.performClick()
        val home = started()
        assertEquals("/userCenter/userHome" to 10001, home.route() to home.getIntExtra("uid", 0))
        me.ivService.performClick()
        waitUntil { server.state.statistics.size == 3 }
        assertEquals(listOf("10001/3/lxkf", "10001/3/sz", "10001/3/wdqb"), server.state.statistics.sorted())
        assertEquals(listOf("10001", "小明"), CustomerserviceManager.getInstance().user.take(2))

        listOf(me.ivMessage, me.llFollow, me.llFans, me.llAccount).forEach { it.performClick() }
        assertEquals(listOf("/message/conversation", "/userCenter/FansFollow", "/userCenter/FansFollow", "/userCenter/AccountSafeActivity"), lostRoutes())
    }

    @Test
    fun theBannersShowAndATapOpensItsPageOrTheNobleRoute() {
        val me = meTab()
        waitUntil { me.llBanner.childCount == 3 }
        val banners = (0 until 3).map { me.llBanner.getChildAt(it) as TextView }
        assertEquals(listOf("新人礼包", "贵族特权", "敬请期待"), banners.map { it.text.toString() })

        banners[0].performClick()
        val web = nextStarted()!!.getSerializableExtra("webTransportModel") as WebTransportModel
        assertEquals("新人礼包" to true, web.title to web.url.endsWith("/web/newbie"))
        waitUntil { "10001/6/b1" in server.state.statistics }

        banners[1].performClick()
        assertEquals("/userCenter/VipNobleActivity", navigatedTo())
        banners[2].performClick()
        assertNull(nextStarted())
    }
}
