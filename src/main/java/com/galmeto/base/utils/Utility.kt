package com.galmeto.base.utils

/** Helpers that screens share. */
object Utility {
    /** The key the spider lookup reads the host config under. */
    @JvmStatic
    fun getSpiderKey(): String = "hostConfig"
}
