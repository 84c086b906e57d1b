package com.galmeto.module.chat

import androidx.lifecycle.MutableLiveData

/** The count of unread chat messages, refreshed on request. */
class UnreadMsgHelper private constructor() {
    val unreadCount = MutableLiveData(0)

    /** The IM service can't be had here, so no message is ever unread. */
    fun refreshUnreadCount() {
        unreadCount.value = 0
    }

    companion object {
        private val instance = UnreadMsgHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
