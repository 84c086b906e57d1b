/*
 * Robolectric tests of the youth-mode password screens, each built directly as user 10001. Setting
 * a password passes the typed digits to the confirming screen as prePassword. The closing screen
 * sends the typed password to the server, which accepts 1234 and refuses others. The
 * forgotten-password screen shows the user's id and a link that hands them to customer service.
 */
package com.talbevia.live.home

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.talbevia.live.AppTest
import com.talbevia.live.R
import com.talbevia.live.activity.Youth.CloseYouthActivity
import com.talbevia.live.activity.Youth.YouthForgetPsdActivity
import com.talbevia.live.activity.Youth.YouthSetPasswordOneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class YouthTest : AppTest() {
    @Test
    fun setPasswordHandsTheTypedTextToTheConfirmingScreen() {
        logIn()
        // A plain screen answers the confirming route, so the started intent's extras can be read.
        catchRoute("/Youth/YouthSetpasswordAgainActivity")
        val screen = Robolectric.buildActivity(YouthSetPasswordOneActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etInputPwd).setText("0420")
        // Each typed digit shows as a dot in its own box: four boxes for four digits.
        assertEquals(listOf("●", "●", "●", "●"), screen.getPasswordViews().map { it.text.toString() })
        screen.findViewById<TextView>(R.id.btn_next).performClick()
        assertEquals("0420", nextStarted()!!.getStringExtra("prePassword"))
    }

    @Test
    fun theRightPasswordClosesYouthModeOnTheServerAndInTheLogin() {
        logIn { isOpenAdolescent = true }
        val screen = Robolectric.buildActivity(CloseYouthActivity::class.java).setup().get()
        // 1234 is the password the server holds, as the wrong-password test asserts. Accepting it
        // clears the password on the server and turns youth mode off in the stored login.
        screen.findViewById<EditText>(R.id.etInputPwd).setText("1234")
        screen.findViewById<TextView>(R.id.btn_next).performClick()
        waitUntil { opened("/main/main") }
        assertEquals("关闭青少年模式成功", ShadowToast.getTextOfLatestToast())
        assertNull(home.youthPassword)
        assertFalse(UserInfoManager.loginModel!!.isOpenAdolescent)
    }

    @Test
    fun aWrongPasswordIsRefusedAndCleared() {
        logIn { isOpenAdolescent = true }
        val screen = Robolectric.buildActivity(CloseYouthActivity::class.java).setup().get()
        val input = screen.findViewById<EditText>(R.id.etInputPwd)
        // This is not the held 1234, so the input and all four boxes are emptied and the server
        // keeps its password.
        input.setText("4321")
        screen.findViewById<TextView>(R.id.btn_next).performClick()
        waitUntil { input.text.isEmpty() }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("", "", "", ""), screen.getPasswordViews().map { it.text.toString() })
        assertEquals("1234", home.youthPassword)
        screen.findViewById<TextView>(R.id.tv_forget_psd).performClick()
        assertEquals(YouthForgetPsdActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun forgottenPasswordShowsTheIdAndHandsTheUserToCustomerService() {
        logIn()
        val screen = Robolectric.buildActivity(YouthForgetPsdActivity::class.java).setup().get()
        assertEquals("您的ID是： 10001", screen.findViewById<TextView>(R.id.tv_id).text.toString())
        val content = screen.findViewById<TextView>(R.id.tvContent)
        val text = content.text as Spanned
        // single() fails unless the text carries exactly one clickable span.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("联系客服", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        link.onClick(content)
        // The first five fields of the service user begin with the user's id and nickname.
        assertEquals(listOf("10001", "小明", null, "", "官方客服"), CustomerserviceManager.getInstance().user.take(5))
    }
}
