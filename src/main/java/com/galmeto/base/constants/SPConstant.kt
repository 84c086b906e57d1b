package com.galmeto.base.constants

/** The names of the app's preference files. */
object SPConstant {
    object AppConfig {
        const val spName = "app_config"
    }

    object User {
        const val spName = "user"
    }
}
