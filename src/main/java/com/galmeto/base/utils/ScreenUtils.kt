/*
 * Each helper reads the display metrics of context, or the system's when context is null.
 */
package com.galmeto.base.utils

import android.content.Context
import android.content.res.Resources

/** Screen sizes and unit conversions. */
object ScreenUtils {
    /**
     * Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 28 px, not 27.
     */
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int =
        (dp * (context?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
}
