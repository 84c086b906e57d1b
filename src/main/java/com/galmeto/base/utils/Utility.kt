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
}
