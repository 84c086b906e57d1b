package com.galmeto.base.constants

/** A user's real-name authentication state, as UserInfo.authStatus holds it. */
enum class AuthType(val type: Int) {
    OK(1)
}
