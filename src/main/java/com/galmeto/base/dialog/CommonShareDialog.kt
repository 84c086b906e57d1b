/*
 * A bottom-aligned share sheet. Each of the four platform buttons dismisses the dialog and then
 * passes its Platform to the default listener as the positive result. The cancel button only
 * dismisses.
 */
package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.share.Platform

/** Asks where to share: the chosen Platform is the positive result. */
class CommonShareDialog : BaseDialogFragment() {
    /**
     * Runs at construction, before any lifecycle callback of the dialog.
     */
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_common_share

    override fun init() {
        // Maps each button id to the platform it reports. Supporting another platform needs an
        // entry here and a view with that id in the layout.
        val platforms = mapOf(R.id.shareWechat to Platform.Wechat, R.id.shareWechatCircle to Platform.Wechat_Circle,
            R.id.shareQQ to Platform.QQ, R.id.shareQzone to Platform.QZONE)
        platforms.forEach { (id, platform) ->
            requireView().findViewById<View>(id).setOnClickListener {
                dismiss()
                mDefaultListener?.onDialogPositiveClick(this, platform)
            }
        }
        requireView().findViewById<View>(R.id.shareCancel).setOnClickListener { dismiss() }
    }
}
