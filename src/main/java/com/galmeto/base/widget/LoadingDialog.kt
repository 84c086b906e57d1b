/*
 * One shared instance holds at most one dialog: showing a new one first dismisses the old, even
 * when activity is null and nothing new appears.
 */
package com.galmeto.base.widget

import android.app.Activity
import android.app.ProgressDialog

/** The one loading dialog that screens show while they wait for the server. */
class LoadingDialog private constructor() {
    private var dialog: ProgressDialog? = null

    fun showLoadingDialog(activity: Activity?, message: String) {
        cancelLoadingDialog()
        if (activity == null) return
        dialog = ProgressDialog(activity).apply {
            setMessage(message)
            // Not cancelable, so back cannot close it; only cancelLoadingDialog does.
            setCancelable(false)
            show()
        }
    }

    fun cancelLoadingDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    val isShowing: Boolean get() = dialog?.isShowing == true

    companion object {
        private val instance = LoadingDialog()

        @JvmStatic
        fun getInstance() = instance
    }
}
