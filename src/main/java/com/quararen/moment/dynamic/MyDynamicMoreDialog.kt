/*
 * Bottom sheet of actions for one moment. newInstance puts the moment into the arguments, and init
 * offers delete only when the moment is the logged-in user's own. A delete tap dismisses the
 * sheet, then calls onDeleteListener.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.quararen.moment.R

/** More for a moment: delete it, offered on one's own moments only. */
class MyDynamicMoreDialog : BaseDialogFragment() {
    /**
     * Set by the caller; it runs after the sheet is dismissed.
     */
    var onDeleteListener: (() -> Unit)? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_dynamic_more

    override fun init() {
        // requireArguments throws without a bundle, so instances are made through newInstance.
        val moment = requireArguments().getSerializable("moment") as MomentModel
        val delete = requireView().findViewById<View>(R.id.tvDelete)
        // The moment's uid is compared with the logged-in id as text; on others' moments only
        // cancel is left.
        delete.visibility = if (moment.uid == UserInfoManager.getUserId().toString()) View.VISIBLE else View.GONE
        delete.setOnClickListener {
            dismiss()
            onDeleteListener?.invoke()
        }
        requireView().findViewById<View>(R.id.tvMoreCancel).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(moment: MomentModel) = MyDynamicMoreDialog().apply {
            arguments = Bundle().apply { putSerializable("moment", moment) }
        }
    }
}
