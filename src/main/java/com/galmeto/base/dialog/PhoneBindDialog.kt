/*
 * Lets a user bind a phone number through an SMS code in a centred dialog that cannot be
 * cancelled. Text watchers on the phone and code fields update phoneNum and codeNum and switch the
 * send-code and submit buttons on or off. The send click checks the number and asks
 * PhoneBindViewModel to send an SMS. When showTimeCountLiveData emits, the code row appears and a
 * 60-second TimeCountUtil countdown starts, and its callbacks turn tv_time_count into a resend
 * control. Submit passes both values to bindPhone, and a link swaps this dialog for
 * WeChatBindDialog.
 */
package com.galmeto.base.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galmeto.base.R
import com.galmeto.base.comvm.PhoneBindViewModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import kotlinx.android.synthetic.main.dialog_phone_bind.*

class PhoneBindDialog : BaseDialogFragment(), View.OnClickListener {
    // Assigned in checkEditText; empty until etUserId has first been edited.
    private var phoneNum = ""
    private lateinit var codeNum: String
    // 60 * 1000 gives a 60,000 ms countdown, and init registers it with the dialog lifecycle.
    private var timeCountUtil = TimeCountUtil(60 * 1000)
    // This view model is scoped to this fragment and is first created when
    // createViewModelAndObserveLiveData touches it.
    private val bindVm by lazy { ViewModelProviders.of(this).get(PhoneBindViewModel::class.java) }

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    private val mTextWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            checkEditText()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    private val codeTextWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            checkCodeEditText()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_phone_bind

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

        // Each emission swaps the send button for the code input row and starts the countdown.
        bindVm.showTimeCountLiveData.observe(this, Observer {
            rl_code_edit.visibility = View.VISIBLE
            btn_code.visibility = View.GONE
            timeCountUtil.start()
        })

        // This second observer on the same LiveData runs on the same emission and re-enables
        // btn_code, which the first observer has just hidden.
        bindVm.showTimeCountLiveData.observe(this, Observer {
            btn_code.isEnabled = true
        })
    }

    override fun init() {
        lifecycle.addObserver(timeCountUtil)
        // It stays disabled until checkEditText sees a number of the required length.
        btn_code.isEnabled = false
        etUserId.addTextChangedListener(mTextWatcher)
        etCode.addTextChangedListener(codeTextWatcher)
        iv_cancel.setOnClickListener(this)
        ll_wechat_bind.setOnClickListener(this)
        btn_code.setOnClickListener(this)
        tv_time_count.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        ivAccountDel.setOnClickListener(this)

        timeCountUtil.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            // The remaining time is shown in whole seconds by integer division, so 59,400 ms
            // becomes "59s", and resend stays disabled while it runs.
            override fun onTick(millisUntilFinished: Long) {
                tv_time_count.isEnabled = false
                tv_time_count.text = (millisUntilFinished / 1000).toString() + "s"
                btn_code.visibility = View.GONE
                btn_login.visibility = View.VISIBLE
            }

            // Re-enables tv_time_count, whose click takes the same onClick branch as btn_code.
            override fun onFinish() {

                tv_time_count.text = "重新发送"
                tv_time_count.isEnabled = true
            }
        })
    }

    private fun checkCodeEditText() {
        codeNum = etCode.text.toString()
        // The button is enabled only when both fields are non-empty, and its text colour follows
        // that state: white when enabled, grey otherwise.
        btn_login.isEnabled = codeNum.isNotEmpty() && phoneNum.isNotEmpty()
        btn_login.setTextColor(if (btn_login.isEnabled) resources.getColor(R.color.white) else resources.getColor(R.color.color_bfbfbf))
    }

    private fun checkEditText() {
        phoneNum = etUserId.text.toString()
        // Exactly 11 characters are needed, so 10 or 12 disables the button; the format is checked
        // again on click.
        btn_code.isEnabled = phoneNum.length == 11
        btn_code.setTextColor(if (btn_code.isEnabled) resources.getColor(R.color.white) else resources.getColor(R.color.color_bfbfbf))
        if (phoneNum.isNotEmpty()) {
            ivAccountDel.visibility = View.VISIBLE
        } else {
            ivAccountDel.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.iv_cancel -> dismiss()
            R.id.ll_wechat_bind -> {
                // The new dialog is shown while this fragment is still attached to
                // parentFragmentManager, and only then is this one dismissed.
                WeChatBindDialog().show(parentFragmentManager, null)
                dismiss()
            }
            R.id.tv_time_count, R.id.btn_code -> {
                // A rejected number produces a toast and returns before any SMS request is made.
                if (!VerificationUtils.machPhoneNum(phoneNum)) {
                    "手机号码格式不正确".asToast()
                    return
                }
                bindVm.sendSms(phoneNum, "4")
            }

            R.id.btn_login -> {
                bindVm.bindPhone(phoneNum, codeNum)
            }

            // Clearing the field fires mTextWatcher, which disables btn_code and hides this clear
            // icon.
            R.id.ivAccountDel -> {
                etUserId.text.clear()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
