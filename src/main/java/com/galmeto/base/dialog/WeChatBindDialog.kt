/*
 * A cancelable, centred dialog offering WeChat binding, with a link back to phone binding. onClick
 * sends iv_wechat_logo to SettingViewModel.loginWithWechat. ll_phone_bind opens PhoneBindDialog on the
 * parent manager and then dismisses this dialog, and iv_cancel simply dismisses it.
 */
package com.galmeto.base.dialog

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quararen.frame.IActivityHandler
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.setting.SettingViewModel

class WeChatBindDialog : BaseDialogFragment(), View.OnClickListener {
    private val settinVm by lazy { ViewModelProviders.of(this).get(SettingViewModel::class.java) }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_wechat_bind

    override fun init() {
        listOf(R.id.iv_wechat_logo, R.id.ll_phone_bind, R.id.iv_cancel).forEach { requireView().findViewById<View>(it).setOnClickListener(this) }
        settinVm.bindWxLiveData.observe(this, Observer { dismiss() })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_wechat_logo -> {
                settinVm.setActivityHandler(object : IActivityHandler { override val activityContext get() = activity })
                settinVm.loginWithWechat()
            }
            R.id.ll_phone_bind -> {
                // Shown before dismiss(), while this fragment is still attached to
                // parentFragmentManager; PhoneBindDialog does the reverse swap.
                PhoneBindDialog().show(parentFragmentManager, null)
                dismiss()
            }
            R.id.iv_cancel -> {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
