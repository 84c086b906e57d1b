/*
 * Confirms using a prop again in a room. Cancel just dismisses the dialog. Confirm calls
 * GiftReposity.useprop with the current user id, roomId, prid and chooseId as a string. On success
 * it notifies mDefaultListener with "sure", adds a SafetyListBean built from chooseId and the
 * returned safty_expire_time to the shared EnvironmentConfig.SAFETY_LIST, and dismisses. On error
 * it dismisses and toasts the message.
 */
package com.galmeto.base.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.bean.RoomUserInfoBean
import com.galmeto.base.service.gift.GiftReposity
import kotlinx.android.synthetic.main.dialog_useitagain.*

class UseItAgainDialog(var roomId:String = "", var prid: Int = 0, var chooseId: Int = 0) : BaseDialogFragment() {
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
        // A dialog the system recreates is built with no arguments and gets these back.
        arguments = Bundle().apply { putString("roomId", roomId); putInt("prid", prid); putInt("chooseId", chooseId) }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_useitagain
    // The Disposable returned by subscribe is not kept.
    @SuppressLint("CheckResult")
    override fun init() {
        requireArguments().let { roomId = it.getString("roomId", ""); prid = it.getInt("prid"); chooseId = it.getInt("chooseId") }
        tvBtn1.setOnClickListener {
            dismiss()
        }
        tvBtn2.setOnClickListener {
            ReposityManager.getInstance().getReposity(GiftReposity::class.java).useprop(UserInfoManager.getUserId(), roomId, prid, chooseId.toString())
                    .subscribe({
                        // The listener is told before the safety list changes and before dismiss.
                        mDefaultListener?.onDialogPositiveClick(this, "sure")
                        val bean = RoomUserInfoBean.SafetyListBean()
                        bean.choose = chooseId.toString()
                        // A new entry always starts with notWin set to 0.
                        bean.notWin = 0
                        bean.expireTime = it.safty_expire_time
                        // Because of the safe call, the bean is dropped without notice if
                        // SAFETY_LIST is null.
                        EnvironmentConfig.SAFETY_LIST?.add(bean)
                        dismiss()
                    }, {
                        // The dialog closes first, and then the error message is shown as a toast.
                        dismiss()
                        ToastUtil.showToast(AppCache.getContext(),it.message)
                    })
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
