/*
 * Signs text with a key by HMAC-SHA256 and returns the digest as hex.
 */
package com.galmeto.base.encrypt

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Encryption {
    /** HMAC-SHA256 of [data] under [key], as lower-case hex. */
    @JvmStatic
    @Throws(Exception::class)
    fun encrytSHA256(data: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        // Each byte becomes two hex digits, so 32 bytes make 64 characters.
        return mac.doFinal(data.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
