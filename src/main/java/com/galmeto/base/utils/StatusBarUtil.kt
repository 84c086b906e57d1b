package com.galmeto.base.utils

import android.app.Activity

object StatusBarUtil {
    /** The status bar's height in pixels (0 when there is none). */
    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        val res = activity?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
