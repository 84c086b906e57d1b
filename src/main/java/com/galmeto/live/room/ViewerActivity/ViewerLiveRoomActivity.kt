package com.galmeto.live.room.ViewerActivity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LiveModel
import com.galmeto.im.TCChatRoomMgr
import com.galmeto.live.R
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The room a viewer is in (its plainest form): it keeps the id of the room its caller hands in
 * (`liveModel`) where the room's parts read it, and enters the room's chat.
 */
@Route(path = "/liveroom/ViewerLiveRoomActivity")
class ViewerLiveRoomActivity : BaseActivity<BaseViewModel>() {
    override fun requestLayoutId(): Int = R.layout.activity_viewer_live_room

    override fun observeLiveData() {}

    override fun setViewData(savedInstanceState: Bundle?) {
        roomId = intent.getParcelableExtra<LiveModel>("liveModel")?.room_id?.toString() ?: ""
        title = roomId
        TCChatRoomMgr.getInstance().joinChatRoom(roomId)
    }

    companion object {
        /** The room the viewer is in. */
        @JvmField
        var roomId = ""
    }
}
