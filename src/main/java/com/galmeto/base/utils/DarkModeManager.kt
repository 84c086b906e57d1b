package com.galmeto.base.utils

import androidx.appcompat.app.AppCompatDelegate

/** Whether the app is set to its night look. */
object DarkModeManager {
    @JvmStatic
    fun isDarkMode(): Boolean = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
}
