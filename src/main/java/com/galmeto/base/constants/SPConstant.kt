package com.galmeto.base.constants

/** Names of the preference files. */
object SPConstant {
    object User {
        const val spName = "userConfig"
    }
}
