package com.galmeto.base.env

/** Values from the server that screens share for the life of the process. */
object ConstantCacha {
    /** The server's "isOpenLive" switch: whether the live tab is shown. */
    @JvmField
    var isShowOpenLive = true

    /** The reasons a user can give when reporting someone. */
    @JvmField
    var chatRepost = arrayListOf("色情低俗", "政治敏感", "广告骚扰", "人身攻击", "欺诈骗钱", "其他")
}
