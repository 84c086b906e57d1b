package com.galmeto.base.constants

/** A user's place in a guild (organize_user_type). */
enum class UserType(val type: Int) {
    Normal(0),
    Guild(1)
}
