package com.galmeto.base.env

/** Values from the server that screens share for the life of the process. */
object ConstantCacha {
    /** The server's "isOpenLive" switch: whether the live tab is shown. */
    @JvmField
    var isShowOpenLive = true

    /** The reasons a report may give. */
    @JvmField
    var chatRepost = arrayListOf("色情低俗", "政治敏感", "广告骚扰", "人身攻击", "其他")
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
