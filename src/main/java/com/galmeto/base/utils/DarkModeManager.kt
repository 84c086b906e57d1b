package com.galmeto.base.utils

import android.content.res.Configuration
import com.quararen.ut.AppCache

/** Whether the system shows the dark theme. */
object DarkModeManager {
    @JvmStatic
    fun isDarkMode(): Boolean =
        AppCache.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
