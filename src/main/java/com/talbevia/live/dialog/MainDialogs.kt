package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.SignListModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.home.HomeReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.talbevia.live.R
import web.WebActivity
import web.WebDialogFragment

/** A startup dialog: a title, a text, an OK and a close button (dialog_main_simple). */
abstract class MainSimpleDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_main_simple

    fun text(id: Int): TextView = requireView().findViewById(id)

    /** Fills the dialog: title, text, the OK button's word and what it does. */
    fun fill(title: String, content: String, ok: String, onOk: () -> Unit) {
        text(R.id.tvDialogTitle).text = title
        text(R.id.tvDialogContent).text = content
        text(R.id.tvDialogOk).text = ok
        text(R.id.tvDialogOk).setOnClickListener { onOk() }
        text(R.id.tvDialogCancel).setOnClickListener { dismiss() }
    }

    fun enterRoom(model: LiveModel) {
        PRouter.navigate(context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity").withParcelable("liveModel", model))
        dismiss()
    }
}

/** An activity the server announces: its page opens on "查看". */
class ActiveDialog : MainSimpleDialog() {
    private lateinit var active: ActiveModel

    override fun init() = fill(active.title, "", "查看") {
        WebActivity.start(requireContext(), WebTransportModel().apply { url = active.href; title = active.title })
        dismiss()
    }

    companion object {
        fun newInstance(active: ActiveModel) = ActiveDialog().apply { this.active = active }
    }
}

/** The sign-in days of the week; "去签到" opens the sign-in page. */
class SignDialog : MainSimpleDialog() {
    private lateinit var signList: SignListModel

    override fun init() = fill("每日签到", "已连续签到${signList.signed_days}天：" + signList.days.joinToString("、"), "去签到") {
        WebDialogFragment.newInstance().apply { setWebTransportModel(WebTransportModel().apply { url = WebUrlConfig.SIGN_IN }) }.show(parentFragmentManager)
        dismiss()
    }

    companion object {
        fun newInstance(signList: SignListModel) = SignDialog().apply { this.signList = signList }
    }
}

/** The anchor who invited the user (the login's jyInviteInfo) is live: "进入" enters the room. */
class InviteRoomDialog : MainSimpleDialog() {
    override fun init() {
        val auid = UserInfoManager.loginModel?.jyInviteInfo?.auid.orEmpty()
        fill("邀请", "主播邀请你进入直播间", "进入") { enterRoom(LiveModel().apply { host.uid = auid }) }
    }
}

/** Anchors live now, recommended to the user: "去看看" enters the first one's room. */
class AnchorProposeDialog : MainSimpleDialog() {
    @SuppressLint("CheckResult")
    override fun init() {
        text(R.id.tvDialogOk).visibility = View.GONE
        ReposityManager.getInstance().getReposity(HomeReposity::class.java).liveList("rm").subscribe({ rooms ->
            if (view == null) return@subscribe
            if (rooms.isEmpty()) return@subscribe dismiss()
            fill("为你推荐", rooms.take(3).joinToString("、") { it.host.username }, "去看看") { enterRoom(rooms[0]) }
            text(R.id.tvDialogOk).visibility = View.VISIBLE
        }, { dismissAllowingStateLoss() })
    }

    companion object {
        fun newInstance() = AnchorProposeDialog()
    }
}

/** Offers youth mode once a day; "我知道了" closes it and tells the screen. */
class YouthModeDialog : MainSimpleDialog() {
    interface ClickDismiss {
        fun onClickDismiss()
    }

    private var clickDismiss: ClickDismiss? = null

    fun setClickDismiss(listener: ClickDismiss) {
        clickDismiss = listener
    }

    override fun init() {
        fill("青少年模式", "为呵护未成年人健康成长，特别推出青少年模式", "我知道了") {
            dismiss()
            clickDismiss?.onClickDismiss()
        }
        text(R.id.tvDialogCancel).text = "进入青少年模式"
        text(R.id.tvDialogCancel).setOnClickListener {
            PRouter.navigate(context, "/Youth/YouthStartActivity")
            dismiss()
        }
    }

    companion object {
        private val dialog by lazy { YouthModeDialog() }

        fun getInstance() = dialog
    }
}
