package com.galmeto.base.env

/** Values from the server that screens share for the life of the process. */
object ConstantCacha {
    /** The server's "isOpenLive" switch: whether the live tab is shown. */
    @JvmField
    var isShowOpenLive = true
}
