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

    /** Seconds as "mm:ss" (or "h:mm:ss" from an hour on). */
    @JvmStatic
    fun secToTime(seconds: String): CharSequence {
        val s = seconds.toLongOrNull() ?: 0
        return if (s >= 3600) String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60) else String.format("%02d:%02d", s / 60, s % 60)
    }
    /** The text a screen shows for a failed request: the server's message, or a network failure. */
    @JvmStatic
    fun getErrMsg(message: String?): String = if (message.isNullOrBlank()) "网络异常，请稍后再试" else message
}
