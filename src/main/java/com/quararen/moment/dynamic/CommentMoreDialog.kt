/*
 * Bottom sheet offering to delete one comment or reply. newInstance stores the comment and
 * setCallback registers who deletes it; a tap on delete dismisses the sheet and then hands the
 * comment to the callback.
 */
package com.quararen.moment.dynamic

import android.view.View
import com.galmeto.base.bean.AbsComment
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.moment.R

/** More for a comment or reply: delete it. */
class CommentMoreDialog : BaseDialogFragment() {
    interface Callback {
        fun onDelete(absComment: AbsComment)
    }

    /**
     * Kept in a field rather than in the arguments; while it is null, a delete tap only dismisses
     * the sheet.
     */
    private var comment: AbsComment? = null
    private var callback: Callback? = null

    init {
        // Set in init, so every instance opens at the bottom.
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun getViewLayoutId() = R.layout.dialog_dynamic_more

    override fun init() {
        requireView().findViewById<View>(R.id.tvDelete).setOnClickListener {
            // The sheet is dismissed before the callback runs.
            dismiss()
            comment?.let { callback?.onDelete(it) }
        }
        requireView().findViewById<View>(R.id.tvMoreCancel).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(comment: AbsComment) = CommentMoreDialog().apply { this.comment = comment }
    }
}
