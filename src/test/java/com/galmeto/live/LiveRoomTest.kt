/*
 * Robolectric tests of the viewer live room. Before each test, the seeded user logs in and the
 * test routes to room 501; ViewerLiveRoomActivity is built from the started intent and kept in
 * roomController. Each test shows a room dialog or view on that activity and taps it through
 * helpers that idle the main looper. It then checks the text, the toasts and the state the stub
 * server recorded.
 */
package com.galmeto.live

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.ImagePemissionDialog
import com.galmeto.base.dialog.UseItAgainDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.dialog.PinganDialogFragment
import com.galmeto.live.room.dialog.RecordPermissionDialog
import com.galmeto.live.room.dialog.TaskRewardDialogFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SendMsgView
import com.galmeto.live.room.dialog.ThirdShareDialog
import com.galmeto.login
import com.quararen.ut.SpUtil
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The live room's parts, each opened through its own API in the viewer's room 501, entered as the hot page enters it. */
class LiveRoomTest : AppTest() {
    /**
     * Set before each test. After recreate the controller holds a new activity, so room reads it
     * each time.
     */
    private lateinit var roomController: ActivityController<ViewerLiveRoomActivity>
    private val room get() = roomController.get()

    @Before
    fun enterRoom() {
        login()
        PRouter.navigate(RuntimeEnvironment.getApplication(), ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", LiveModel().apply { room_id = 501; host.uid = "20001"; host.username = "星星" }))
        var intent: Intent? = null
        waitUntil { nextStarted()?.also { intent = it } != null }
        roomController = Robolectric.buildActivity(ViewerLiveRoomActivity::class.java, intent).setup().visible()
        // Entering the room sets the shared roomId from the model's room_id, as a string.
        assertEquals("501", ViewerLiveRoomActivity.roomId)
    }

    /**
     * Commits the dialog, then idles so its view exists before requireView is called.
     */
    private fun <T : DialogFragment> show(dialog: T, fm: FragmentManager = room.supportFragmentManager): T {
        dialog.show(fm, null)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun DialogFragment.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Only rows inside the 200-pixel height are laid out, so only low positions have view holders.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 200)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun aSafetyCharmGuardsTheChosenGiftInThisRoom() {
        val dialog = show(PinganDialogFragment.newInstance("99", "5001"))
        // The content becomes visible only after the charm data loads.
        waitUntil { dialog.requireView().findViewById<View>(R.id.clroot).visibility == View.VISIBLE }
        assertEquals("天宝平安符：所选礼物24小时内不中也返还", dialog.text(R.id.tvSel))
        dialog.tap(R.id.tvUse)
        assertEquals("请选择要使用平安符的礼物", ShadowToast.getTextOfLatestToast())

        // Choosing row 1 and confirming in the child CommonTipDialog makes the server record gift
        // 302 for room 501. It also appends that choice to SAFETY_LIST and closes the dialog.
        dialog.requireView().findViewById<RecyclerView>(R.id.rcvGift).row(1).performClick()
        dialog.tap(R.id.tvUse)
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = dialog.childFragmentManager.fragments.single() as CommonTipDialog
        assertEquals("是否确认使用平安符（天宝）， 使用后只对\"游艇\"礼物生效，24小时内有效", confirm.text(R.id.tvContent))
        confirm.tap(R.id.tvPositive)
        toast("使用成功，请在礼物面板选择游艇进行查看")
        assertEquals("302", EnvironmentConfig.SAFETY_LIST!!.last().choose)
        val use = server.state.live.safetyUses.single()
        assertEquals(listOf(10001, "501", "302"), listOf(use.uid, use.roomId, use.gift))
        assertFalse(dialog.isAdded)

        // the charm is used up: the server refuses the next one
        val again = show(PinganDialogFragment.newInstance("99", "5001"))
        waitUntil { again.requireView().findViewById<View>(R.id.clroot).visibility == View.VISIBLE }
        // The server refuses a second use, so the toast shows its message and the dialog stays
        // open.
        again.requireView().findViewById<RecyclerView>(R.id.rcvGift).row(0).performClick()
        again.tap(R.id.tvUse)
        shadowOf(Looper.getMainLooper()).idle()
        (again.childFragmentManager.fragments.single() as CommonTipDialog).tap(R.id.tvPositive)
        toast("道具数量不足")
        assertTrue(again.isAdded)
    }

    @Test
    fun aCharmUsedAsTheDialogClosesIsStillRecorded() {
        val dialog = show(PinganDialogFragment.newInstance("99", "5001"))
        waitUntil { dialog.requireView().findViewById<View>(R.id.clroot).visibility == View.VISIBLE }
        dialog.requireView().findViewById<RecyclerView>(R.id.rcvGift).row(1).performClick()
        dialog.tap(R.id.tvUse)
        (dialog.childFragmentManager.fragments.single() as CommonTipDialog).requireView().findViewById<View>(R.id.tvPositive).performClick()
        dialog.dismiss() // a tap outside, before the server answers
        // The answer that arrives after the dismiss is still appended to SAFETY_LIST.
        waitUntil { EnvironmentConfig.SAFETY_LIST!!.lastOrNull()?.choose == "302" }
        assertNoCrash()
    }

    @Test
    fun anUnknownCharmClosesWithTheServersWord() {
        // For an id the server doesn't know, the dialog shows the server's message and closes.
        val dialog = show(PinganDialogFragment.newInstance("42", "5001"))
        toast("平安符不存在")
        assertFalse(dialog.isAdded)
    }

    @Test
    fun usingAPropAgainRecordsItsExpiry() {
        var answer: Any? = null
        val dialog = show(UseItAgainDialog("501", 5002, 301))
        dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) { answer = any }
        })
        // The tvBtn2 button passes sure to the listener and records a use; its expiry becomes the
        // expireTime of the last SAFETY_LIST entry.
        dialog.tap(R.id.tvBtn2)
        waitUntil { !dialog.isAdded }
        assertEquals("sure", answer)
        val use = server.state.live.safetyUses.single()
        assertEquals(use.expire, EnvironmentConfig.SAFETY_LIST!!.last().expireTime)
        assertEquals(1, server.state.live.bag.single { it.prid == 5002 }.count)

        // An empty room id only shows a toast, and cancelling records nothing, so exactly one use
        // remains.
        val outside = show(UseItAgainDialog("", 5002, 301))
        outside.tap(R.id.tvBtn2)
        toast("请先进入直播间")
        assertFalse(outside.isAdded)

        val cancelled = show(UseItAgainDialog("501", 5002, 301))
        cancelled.tap(R.id.tvBtn1)
        assertFalse(cancelled.isAdded)
        assertEquals(1, server.state.live.safetyUses.size)
    }

    @Test
    fun theUseAgainDialogOutlivesTheRoomsRecreation() {
        show(UseItAgainDialog("501", 5002, 301))
        // The fragment manager restores the dialog after recreation. The tap still records room
        // 501 and gift 301, so its arguments survive.
        roomController.recreate()
        val dialog = room.supportFragmentManager.fragments.filterIsInstance<UseItAgainDialog>().single()
        dialog.tap(R.id.tvBtn2)
        waitUntil { !dialog.isAdded }
        val use = server.state.live.safetyUses.single()
        assertEquals(listOf("501", "301"), listOf(use.roomId, use.gift))
    }

    @Test
    fun theMicrophoneRowAsksOrOpensSettingsUntilGranted() {
        val dialog = show(RecordPermissionDialog())
        assertEquals("您需要开启麦克风权限", dialog.text(R.id.tvMsg))
        assertEquals("点击开启", dialog.text(R.id.tvMicState))

        // Without a rationale, the tap opens the app's settings page. With a rationale, it
        // requests RECORD_AUDIO.
        dialog.tap(R.id.rlMic)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted()!!.action)
        shadowOf(room.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        dialog.tap(R.id.rlMic)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(room).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(room.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The texts refresh on resume once the permission has been granted.
        roomController.pause().resume()
        assertEquals("麦克风权限已开启", dialog.text(R.id.tvMsg))
        assertEquals("已开启", dialog.text(R.id.tvMicState))
        dialog.tap(R.id.ivClose)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun cameraAndStorageRowsShowEachGrant() {
        // Camera is granted before the dialog opens, so only the storage row asks.
        shadowOf(room.application).grantPermissions(Manifest.permission.CAMERA)
        val dialog = show(ImagePemissionDialog())
        assertEquals(listOf("您需要开启以下权限", "已开启", "点击开启"), listOf(dialog.text(R.id.tvMsg), dialog.text(R.id.tvCameraState), dialog.text(R.id.tvImageState)))
        shadowOf(room.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        dialog.tap(R.id.rlImage)
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(room).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(room.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        roomController.pause().resume()
        assertEquals("所有权限已开启", dialog.text(R.id.tvMsg))
    }

    @Test
    fun aTaskRewardShowsItsNonZeroParts() {
        val dialog = TaskRewardDialogFragment()
        // A zero part is hidden: coins 5 show as +5, and the experience row is gone.
        dialog.setRewards("5", "0")
        show(dialog)
        assertEquals("金币+5", dialog.text(R.id.tvCoin))
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.rlCoinRoot).visibility)
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.rlExpRoot).visibility)
        dialog.tap(R.id.rlRoot)
        assertFalse(dialog.isAdded)
    }

    /**
     * Reads a private field by reflection; a renamed field makes getDeclaredField throw.
     */
    private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun sharingARoomTellsTheServerAndAMedalIsAnnounced() {
        // With medalShares set to 1, this first share earns a medal.
        server.state.live.medalShares = 1
        val model = LiveModel().apply { host.uid = "10086"; host.username = "晓雨" }
        val share = ThirdShareDialog(room, model)
        waitUntil { share.field("shareTitle") == "来看我的直播" }
        // The share address is the stub server's base address plus the shown path.
        assertEquals(listOf("好看的直播就在这里", server.hostConfigUrl.removeSuffix("/config/host") + "/web/share/live?uid=10086_167"),
            listOf(share.field("shareDesc"), share.field("shareUrl")))
        share.showDialog()
        val sheet = share.field("dialog") as android.app.AlertDialog
        sheet.findViewById<View>(R.id.shareWeiChat).performClick()
        toast("分享成功")
        assertFalse(sheet.isShowing)
        waitUntil { room.supportFragmentManager.fragments.any { it is CommonTipDialog } }
        // The server records the host's uid under the sharing user. The same sheet is reused when
        // it opens again, and its invite button starts WebActivity.
        assertEquals(listOf("10086"), server.state.live.shares[10001])
        val medal = room.supportFragmentManager.fragments.filterIsInstance<CommonTipDialog>().single()
        assertEquals("恭喜你获得「花心」勋章", medal.text(R.id.tvContent))

        share.showDialog()
        sheet.findViewById<View>(R.id.ivInvite).performClick()
        val invite = nextStarted()!!
        assertEquals(web.WebActivity::class.java.name, invite.component!!.className)
    }

    @Test
    fun aShareWhoseReportFailsLeavesTheRoomRunning() {
        val share = ThirdShareDialog(room, LiveModel().apply { host.uid = "10086" })
        waitUntil { share.field("shareTitle") == "来看我的直播" }
        // The network goes down after the share data has loaded, so only the report fails.
        offline()
        share.showDialog()
        (share.field("dialog") as android.app.AlertDialog).findViewById<View>(R.id.shareWeiChat).performClick()
        toast("分享成功")
        assertNoCrash()
    }

    /**
     * Builds a SendMsgView with the isInSendMsg attribute and attaches it to the room's content
     * frame.
     */
    private fun presetMessages(inSendMsg: Boolean): SendMsgView {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.isInSendMsg, inSendMsg.toString()).build()
        val view = SendMsgView(room, attrs)
        room.findViewById<FrameLayout>(android.R.id.content).addView(view)
        return view
    }

    @Test
    fun aPresetMessageGoesToTheRoomAndThePanelHides() {
        SpUtil.getInstance("sendMsgFloat").put("isShow", true)
        val view = presetMessages(false)
        val rows = view.findViewById<LinearLayout>(R.id.llRoot)
        // The panel outside send mode loads three phrases and records one lv/1 count.
        waitUntil { rows.childCount == 3 && server.state.live.speechStats["lv/1"] == 1 }
        assertEquals(View.VISIBLE, view.visibility)
        var clicked: String? = null
        view.setOnClickCallBack { clicked = it }
        view.setPeerId("10086")
        view.setPeerNickName("晓雨")
        // Tapping row 1 gives the phrase to the callback, hides the panel and clears the isShow
        // flag. It also sends a custom group message to conversation 501 that carries the peer as
        // toUid.
        rows.getChildAt(1).findViewById<View>(R.id.tvMsg).performClick()
        waitUntil { server.state.live.speechStats["lv/2"] == 1 }
        assertEquals("来啦来啦", clicked)
        assertEquals(View.GONE, view.visibility)
        assertFalse(SpUtil.getInstance("sendMsgFloat").getBoolean("isShow", true))
        val sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, "501").lastMsg.getElement(0) as TIMCustomElem
        assertTrue(String(sent.data).contains("\"toUid\":\"10086\""))
        assertEquals("来啦来啦", sent.desc)
    }

    @Test
    fun withoutTheNetworkThePanelShowsNoPhrases() {
        SpUtil.getInstance("sendMsgFloat").put("isShow", true)
        offline()
        val view = presetMessages(false)
        assertNoCrash()
        // Offline, the panel loads no rows and the room keeps running.
        assertEquals(0, view.findViewById<LinearLayout>(R.id.llRoot).childCount)
    }

    @Test
    fun thePanelStaysHiddenAboveLevelTenOrOnceClosed() {
        SpUtil.getInstance("sendMsgFloat").put("isShow", true)
        // At level 11 only the send-mode panel shows, and a cleared flag hides it too. Only a jp/1
        // count is recorded; lv/1 never is.
        UserInfoManager.getUserInfo()!!.level = 11
        assertEquals(View.GONE, presetMessages(false).visibility)
        assertEquals(View.VISIBLE, presetMessages(true).visibility)
        SpUtil.getInstance("sendMsgFloat").put("isShow", false)
        assertEquals(View.GONE, presetMessages(true).visibility)
        waitUntil { server.state.live.speechStats["jp/1"] == 1 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, server.state.live.speechStats["lv/1"])
    }
}
