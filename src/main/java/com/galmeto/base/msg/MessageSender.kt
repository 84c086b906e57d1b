package com.galmeto.base.msg

import com.galmeto.base.bean.UserInfo
import com.google.gson.Gson
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

/** Sends the app's own messages into a room's chat. */
class MessageSender {
    private val gson = Gson()

    /**
     * Sends [content] of kind [userAction] from [userInfo] to the room [chatRoom], addressed to
     * [toUid]/[toNickname]; [flag] and [extra] travel with it as given.
     */
    fun sendMessage(chatRoom: TIMConversation?, userAction: Int, userInfo: UserInfo?, content: String, flag: String,
                    toUid: String, toNickname: String, extra: String, callBack: TIMValueCallBack<TIMMessage>) {
        if (chatRoom == null || userInfo == null) {
            callBack.onError(6014, "未进入聊天室")
            return
        }
        val body = mapOf(
            "userAction" to userAction, "msg" to content, "flag" to flag, "toUid" to toUid, "toNickname" to toNickname, "extra" to extra,
            "userInfo" to mapOf("uid" to userInfo.uid, "nickname" to userInfo.nickname, "avatar" to userInfo.avatar, "level" to userInfo.level)
        )
        val elem = TIMCustomElem()
        elem.data = gson.toJson(body).toByteArray(Charsets.UTF_8)
        elem.desc = content
        val message = TIMMessage()
        message.addElement(elem)
        chatRoom.sendMessage(message, callBack)
    }
}
