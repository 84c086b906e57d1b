/*
 * Exercises the settings screen for the seed users. settings logs in a uid, stores a user info
 * with an auth status and opens the screen by its route; the tests then tap its rows. They cover
 * the cache size shown and cleared, the version check toast or update dialog, and the
 * account-deletion web page and permission page. They also cover the network check dialog for the
 * stub host and for a closed port, logout clearing the login model, and the phone and WeChat bind
 * dialogs shown directly on the screen's fragment manager.
 */
package com.galmeto.moudule.user

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.R as BaseR
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.PhoneBindDialog
import com.galmeto.base.dialog.WeChatBindDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.setting.PermissonSettingActivity
import com.galmeto.moudule.user.setting.SettingActivity
import kotlinx.android.synthetic.main.activity_setting.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class SettingTest : MeAppTest() {
    private fun settings(uid: Int = 10001, authStatus: Int = 1): SettingActivity {
        login(uid)
        // authStatus defaults to 1. With 0, the family row is hidden.
        UserInfoManager.updateUserInfo(UserInfo().apply { this.uid = uid; this.authStatus = authStatus })
        return open("/userCenter/setting")
    }

    @Test
    fun settingsClearTheCacheCheckTheVersionAndLogOut() {
        // The file is written before the screen opens so that its first size reading is 2048
        // bytes, shown as 2.0KB.
        File(app.cacheDir, "img.cache").writeBytes(ByteArray(2048))
        val setting = settings()
        assertEquals("2.0KB", setting.tvCacheSize.text.toString())
        // With the server's default version code, the check ends in the up-to-date toast; setting
        // the code to "2" makes it show a tip dialog instead.
        waitUntil { toast() == "已是最新版本" }
        assertEquals(View.VISIBLE, setting.flFamily.visibility)

        setting.flClearData.performClick()
        // Clearing empties the cache directory itself, so the file count is checked as well as the
        // label.
        assertEquals("0KB" to 0, setting.tvCacheSize.text.toString() to app.cacheDir.listFiles()!!.size)

        setting.fmDelete.performClick()
        assertEquals(WebUrlConfig.logout, (started().getSerializableExtra("webTransportModel") as WebTransportModel).url)
        setting.fmNetTest.performClick()
        // HOST_URL still points at the stub server set up by hosts(), so the message is the URL
        // followed by a line reporting the HTTP response.
        assertTrue(netCheck().startsWith(EnvironmentConfig.HOST_URL + "\n已响应（HTTP "))
        setting.flProvice.performClick()
        assertEquals(PermissonSettingActivity::class.java.name, started().component!!.className)

        setting.llLoginOut.performClick()
        assertEquals("/login/login", navigatedTo())
        assertNull(UserInfoManager.loginModel)
    }

    /**
     * Waits until the latest alert dialog is showing and returns its message, whose first line is
     * the URL that was checked.
     */
    private fun netCheck(): String {
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    }

    @Test
    fun theNetworkCheckShowsWhyAnUnreachableHostFailed() {
        val setting = settings()
        // Port 0 makes the OS pick a free port, and use closes the socket at once, so nothing
        // listens there and the check's connect fails with a ConnectException.
        val closedPort = ServerSocket(0).use { it.localPort }
        EnvironmentConfig.HOST_URL = "http://127.0.0.1:$closedPort/"
        setting.fmNetTest.performClick()
        assertTrue(netCheck().startsWith("http://127.0.0.1:$closedPort/\n无法连接：java.net.ConnectException"))
    }

    @Test
    fun aNewerVersionOffersTheUpdateAndTheFamilyRowNeedsAuthentication() {
        server.state.version.code = "2"
        // Seed user 10003 with authStatus 0 hides the family row, while the raised version code
        // makes the version check open a tip dialog.
        val setting = settings(10003, authStatus = 0)
        waitUntil { setting.supportFragmentManager.fragments.any { it is CommonTipDialog } }
        assertEquals(View.GONE, setting.flFamily.visibility)
    }

    @Test
    fun aPhoneIsBoundWithTheCodeTheServerTexted() {
        val setting = settings()
        PhoneBindDialog().show(setting.supportFragmentManager, null)
        waitUntil { setting.supportFragmentManager.fragments.any { it is PhoneBindDialog } }
        val view = setting.supportFragmentManager.fragments.first { it is PhoneBindDialog }.requireView()
        val phone = view.findViewById<EditText>(BaseR.id.etUserId)
        val sendCode = view.findViewById<Button>(BaseR.id.btn_code)

        // Ten digits leave the send button disabled; eleven digits enable it, but 12345678901
        // still fails the number format check and only shows a toast.
        phone.setText("1390000000")
        assertFalse(sendCode.isEnabled)
        phone.setText("12345678901")
        sendCode.performClick()
        assertEquals("手机号码格式不正确", toast())

        phone.setText("13900000009")
        sendCode.performClick()
        waitUntil { view.findViewById<View>(BaseR.id.rl_code_edit).visibility == View.VISIBLE }
        val countdown = view.findViewById<TextView>(BaseR.id.tv_time_count)
        assertTrue(countdown.text.endsWith("s") && !countdown.isEnabled)

        val code = view.findViewById<EditText>(BaseR.id.etCode)
        // Chooses a code certain to differ from the one the server stored for this number: 000000,
        // or 111111 if 000000 is the stored code.
        code.setText("000000".takeIf { it != server.state.smsCodes["13900000009"] } ?: "111111")
        view.findViewById<View>(BaseR.id.btn_login).performClick()
        waitUntil { toast() == "验证码错误" }
        code.setText(server.state.smsCodes["13900000009"])
        view.findViewById<View>(BaseR.id.btn_login).performClick()
        waitUntil { toast() == "绑定成功" }
        assertEquals("13900000009", server.state.user(10001)!!.phone)

        // Advancing the main looper by 61 seconds runs the countdown past its end, after which the
        // button shows the resend text and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新发送" to true, countdown.text.toString() to countdown.isEnabled)
    }

    @Test
    fun weChatIsBoundOnceAndTheDialogSwapsToPhoneBinding() {
        val setting = settings()
        WeChatBindDialog().show(setting.supportFragmentManager, null)
        waitUntil { setting.supportFragmentManager.fragments.any { it is WeChatBindDialog } }
        setting.supportFragmentManager.fragments.first { it is WeChatBindDialog }.requireView().findViewById<View>(BaseR.id.iv_wechat_logo).performClick()
        waitUntil { toast() == "微信绑定成功" }
        assertTrue(UserInfoManager.getUserInfo()!!.uidBindWeiXin)
        // The server records the bound id with a wechat- prefix on the profile of 10001.
        assertTrue(server.state.profile(10001).wechat.startsWith("wechat-"))
        waitUntil { setting.supportFragmentManager.fragments.none { it is WeChatBindDialog } }

        // the same WeChat (this device's) can't be bound to another account
        val other = settings(10002)
        WeChatBindDialog().show(other.supportFragmentManager, null)
        waitUntil { other.supportFragmentManager.fragments.any { it is WeChatBindDialog } }
        val view = other.supportFragmentManager.fragments.first { it is WeChatBindDialog }.requireView()
        view.findViewById<View>(BaseR.id.iv_wechat_logo).performClick()
        waitUntil { toast() == "该微信已绑定其他账号" }

        // The phone-binding link must both close this dialog and open the phone dialog, so the
        // wait checks both in one condition.
        view.findViewById<View>(BaseR.id.ll_phone_bind).performClick()
        waitUntil { other.supportFragmentManager.fragments.let { f -> f.any { it is PhoneBindDialog } && f.none { it is WeChatBindDialog } } }
    }
}
