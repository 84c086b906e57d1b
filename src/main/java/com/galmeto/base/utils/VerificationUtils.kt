package com.galmeto.base.utils

object VerificationUtils {
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    /** Whether text is a mainland mobile number (11 digits, starting 13–19). */
    @JvmStatic
    fun machPhoneNum(text: String?): Boolean = text != null && PHONE.matches(text)
}
