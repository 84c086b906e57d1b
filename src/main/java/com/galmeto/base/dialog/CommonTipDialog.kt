/*
 * Shows a tip whose title, text, button label and cancel flag are kept in the fragment's
 * arguments: newInstance writes them and init reads them back. TipBuild gathers the same values,
 * calls newInstance and attaches its listener if one was given. Both buttons dismiss the dialog
 * and then call the default listener with Unit.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_common_tip.*

/** A tip with a title, a text, an OK button and, when asked for, a cancel button. */
class CommonTipDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_common_tip

    override fun init() {
        // Throws if the dialog was created without arguments, that is, not through newInstance or
        // TipBuild.
        val args = requireArguments()
        tvTitle.text = args.getString(KEY_TITLE)
        // An empty or missing title hides the title view; EnterRoomVm passes "" so only the text
        // shows.
        tvTitle.visibility = if (args.getString(KEY_TITLE).isNullOrEmpty()) View.GONE else View.VISIBLE
        // Read as a CharSequence so that styled text keeps its spans.
        tvContent.text = args.getCharSequence(KEY_CONTENT)
        tvPositive.text = args.getString(KEY_POSITIVE)
        // Hidden unless true was passed; TipBuild's default is false.
        tvNegative.visibility = if (args.getBoolean(KEY_CANCEL)) View.VISIBLE else View.GONE
        tvPositive.setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this, Unit)
        }
        tvNegative.setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogNegativeClick(this, Unit)
        }
    }

    /** Builds the tip step by step. */
    class TipBuild {
        private var title = ""
        private var content: CharSequence = ""
        /**
         * The label used when setPositiveText is not called.
         */
        private var positive = "确定"
        private var cancel = false
        private var listener: BaseDialogListener? = null

        fun setTittle(title: String) = apply { this.title = title }
        fun setContent(content: CharSequence) = apply { this.content = content }
        fun setPositiveText(text: String) = apply { positive = text }
        fun isNeedCancelBtn(need: Boolean) = apply { cancel = need }
        fun setListener(listener: BaseDialogListener) = apply { this.listener = listener }

        /**
         * The listener is not put into the arguments; it is attached to this instance only.
         */
        fun build(): CommonTipDialog = newInstance(title, content, cancel, positive).also { dialog ->
            listener?.let { dialog.setDefaultListener(it) }
        }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        private const val KEY_CANCEL = "cancel"
        private const val KEY_POSITIVE = "positive"

        /**
         * JvmStatic lets Java callers write CommonTipDialog.newInstance without naming Companion.
         */
        @JvmStatic
        fun newInstance(title: String, content: CharSequence, showCancel: Boolean, positiveText: String): CommonTipDialog {
            val dialog = CommonTipDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putCharSequence(KEY_CONTENT, content)
                putBoolean(KEY_CANCEL, showCancel)
                putString(KEY_POSITIVE, positiveText)
            }
            return dialog
        }
    }
}
