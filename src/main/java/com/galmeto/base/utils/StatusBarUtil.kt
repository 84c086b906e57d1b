/*
 * setTranslucentStatus sets the very flag that transparentStatusBar clears.
 */
package com.galmeto.base.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** The status bar: see-through over the screen, and its height. */
object StatusBarUtil {
    @JvmStatic
    fun transparentStatusBar(activity: Activity) {
        val window = activity.window
        // The translucent flag has to be off, and system-bar background drawing on, for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Content now lays out under the bar; getStatusBarHeight gives the height to offset the
        // top views by.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun setTranslucentStatus(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        val res = activity?.resources ?: return 0
        // The height comes from the platform's own dimension resource; it is 0 when that is
        // missing or activity is null.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
