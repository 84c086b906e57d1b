package com.galmeto.base.bean

/** A viewer's state in a live room. */
class RoomUserInfoBean {
    /** A gift a safety charm guards in this room, until expireTime (seconds since the epoch). */
    class SafetyListBean {
        var choose = ""
        var notWin = 0
        var expireTime = 0L
    }
}
