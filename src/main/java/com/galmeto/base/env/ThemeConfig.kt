package com.galmeto.base.env

import com.galmeto.base.R

/** The home screens' look: the plain theme here (no festive tab or page theme). */
class ThemeConfig {
    fun getSearchIcon(): Int = R.drawable.home_search_icon

    companion object {
        /** The home tab spins while its page reloads. */
        var isTabTheme = true

        /** The hot page has a themed background. */
        var isOpenTheme = false
    }
}
