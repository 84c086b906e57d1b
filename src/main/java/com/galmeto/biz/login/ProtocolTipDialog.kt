package com.galmeto.biz.login

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.ut.SpUtil
import kotlinx.android.synthetic.main.dialog_protocol_tip.*

/**
 * Asks the user to accept the user agreement and privacy policy. Accepting is remembered
 * ("isReadProtocol" in "protocolConfig"); the listener decides what each button does next.
 */
class ProtocolTipDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_protocol_tip

    override fun init() {
        isCancelable = false
        tvAgree.setOnClickListener {
            SpUtil.getInstance("protocolConfig").put("isReadProtocol", true)
            mDefaultListener?.onDialogPositiveClick(this, Unit)
        }
        tvDisagree.setOnClickListener { mDefaultListener?.onDialogNegativeClick(this, Unit) }
    }

    /** Shows the dialog over activity, unless that screen is already closing. */
    fun show(manager: FragmentManager, activity: Activity) {
        if (!activity.isFinishing) show(manager)
    }

    class TipBuild {
        private var listener: BaseDialogListener? = null

        fun setListener(listener: BaseDialogListener): TipBuild = apply { this.listener = listener }

        fun build(): ProtocolTipDialog = ProtocolTipDialog().also { dialog -> listener?.let { dialog.setDefaultListener(it) } }
    }
}
