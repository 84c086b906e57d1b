package com.galmeto.base.utils

import android.content.Context

/** Sizes on this screen. */
object ScreenUtils {
    /** dp to pixels at the screen's density. */
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int {
        val density = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
