package com.galmeto.base.encrypt

import java.security.MessageDigest

object Md5 {
    /** The MD5 of [text]'s UTF-8 bytes, as 32 lower-case hex digits. */
    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
