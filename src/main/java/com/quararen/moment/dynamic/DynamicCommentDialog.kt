/*
 * Bottom dialog that hosts a DynamicCommentFragment for one moment. newInstance stores authid and
 * type in the arguments, and init builds the fragment from them. init then relays the fragment's
 * count changes to the listener from setCommentListener and its close request to dismiss.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.moment.R

/** A moment's comments in a bottom dialog; the listener hears each change of the count. */
class DynamicCommentDialog : BaseDialogFragment() {
    /**
     * Receives the fragment's values as they are, per change.
     */
    private var commentListener: ((addHeat: Int, commentCount: Int) -> Unit)? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setCommentListener(listener: (addHeat: Int, commentCount: Int) -> Unit) {
        commentListener = listener
    }

    override fun getViewLayoutId() = R.layout.dialog_comment_host

    override fun init() {
        val args = requireArguments()
        // Missing keys fall back to "0" for authid and "1" for type.
        val fragment = DynamicCommentFragment.newInstance(args.getString("authid", "0"), args.getString("type", "1"))
        // replace leaves exactly one comment fragment in flCommentHost.
        childFragmentManager.beginTransaction().replace(R.id.flCommentHost, fragment).commit()
        // commentListener is read at each call, so setCommentListener may be called before or
        // after init.
        fragment.onCountChange = { addHeat, count -> commentListener?.invoke(addHeat, count) }
        fragment.onClose = { dismiss() }
    }

    companion object {
        fun newInstance(authid: String, type: String) = DynamicCommentDialog().apply {
            arguments = Bundle().apply {
                putString("authid", authid)
                putString("type", type)
            }
        }
    }
}
