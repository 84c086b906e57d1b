package com.galmeto.base.helper

import androidx.fragment.app.FragmentManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.CommonTipDialog

/** Tips that several screens show. */
object CommonTipDialogHelper {
    /** Tells the user the medal [name] was won. */
    fun showYaMedalsDialog(activity: BaseActivity<*>, fm: FragmentManager, name: String) {
        if (activity.isFinishing) return
        CommonTipDialog.newInstance("恭喜", "恭喜你获得「$name」勋章", false, "知道了").show(fm)
    }
}
