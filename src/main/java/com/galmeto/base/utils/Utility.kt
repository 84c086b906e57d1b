package com.galmeto.base.utils

/** Helpers that screens share. */
object Utility {
    /** The key the spider lookup reads the host config under. */
    @JvmStatic
    fun getSpiderKey(): String = "hostConfig"

    @JvmStatic
    fun getPhoneBrand(): String = android.os.Build.BRAND

    @JvmStatic
    fun getBuildVersion(): String = android.os.Build.VERSION.RELEASE

    /** The text a screen shows for a failed request: the server's message, or a network failure. */
    @JvmStatic
    fun getErrMsg(message: String?): String = if (message.isNullOrBlank()) "网络异常，请稍后再试" else message
}
