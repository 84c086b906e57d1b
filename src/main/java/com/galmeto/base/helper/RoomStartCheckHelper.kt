/*
 * Asks the server whether the user's last live room ended without being closed and, if so, shows a
 * one-button tip on the activity; errors are only printed.
 */
package com.galmeto.base.helper

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.service.main.MainReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/** At start, tells an anchor whose last live room ended without being closed. */
class RoomStartCheckHelper(private val activity: FragmentActivity) {
    @SuppressLint("CheckResult")
    fun check() {
        ReposityManager.getInstance().getReposity(MainReposity::class.java).roomStart().subscribe({
            // Nothing is shown when the key is missing or false, or when the activity is
            // finishing.
            if (it.get("unfinished")?.asBoolean == true && !activity.isFinishing) {
                CommonTipDialog.newInstance("提示", "您上次的直播异常中断，已为您结束", false, "确定").show(activity.supportFragmentManager)
            }
        }, { it.printStackTrace() })
    }
}
