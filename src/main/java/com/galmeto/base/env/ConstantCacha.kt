package com.galmeto.base.env

/** Values from the server that screens share for the life of the process. */
object ConstantCacha {
    /** The server's "isOpenLive" switch: whether the live tab is shown. */
    @JvmField
    var isShowOpenLive = true

    /** The user has recharged (the first-charge offers end then). */
    @JvmField
    var isReCharge = false

    /** The first-charge offers apply to this user (from the server's recharge state). */
    @JvmField
    var isXBCharge = false

    /** The hot page's unlocked top slots: 0 none, 1 the first, 2 the second, 3 both. */
    @JvmField
    var unlockPosition = 0

    /** Which gift socket the rooms use (1 or 2). */
    @JvmField
    var GIFT_TYPE = 0
}
