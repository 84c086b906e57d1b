/*
 * Shows a centred, cancelable dialog naming a room's anchor; its enter button opens the room
 * through the router. setLiveModel must be called before init runs, or the dialog closes itself.
 */
package com.talbevia.live.dialog

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.prouter.PRouter
import com.talbevia.live.R

/** Invites the user into a live room: its anchor, and "进入" opens the room. */
class InviteFriendRoomDialog : BaseDialogFragment() {
    private var liveModel: LiveModel? = null

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    fun setLiveModel(model: LiveModel) {
        liveModel = model
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_invite_friend_room

    override fun init() {
        // With no model set there is nothing to show, so the dialog dismisses at once.
        val model = liveModel ?: return dismiss()
        requireView().findViewById<TextView>(R.id.tvInviteName).text = model.host.username
        requireView().findViewById<TextView>(R.id.tvInviteEnter).setOnClickListener {
            // Only the LiveModel is passed, unlike BaseHomeSubPage.gotoRoom, which also passes the
            // enter data and the room list.
            PRouter.navigate(context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity").withParcelable("liveModel", model))
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvInviteClose).setOnClickListener { dismiss() }
    }
}
