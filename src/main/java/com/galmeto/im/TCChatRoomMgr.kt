package com.galmeto.im

import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager

/** The chat of the room the user is in: the room's IM group. */
class TCChatRoomMgr private constructor() {
    /** The room's group conversation; null outside a room. */
    var chatRoom: TIMConversation? = null
        private set

    /** Enters the chat of room [roomId] (its group has the room's id); an empty id leaves it. */
    fun joinChatRoom(roomId: String) {
        chatRoom = if (roomId.isEmpty()) null else TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId)
    }

    companion object {
        private val instance = TCChatRoomMgr()

        @JvmStatic
        fun getInstance(): TCChatRoomMgr = instance
    }
}
