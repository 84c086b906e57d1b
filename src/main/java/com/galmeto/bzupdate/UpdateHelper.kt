package com.galmeto.bzupdate

import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import androidx.fragment.app.DialogFragment

/** Offers a newer version of the app; authority is the app's FileProvider for the download. */
class UpdateHelper(private val activity: FragmentActivity, private val authority: String) {

    /** Shows the update dialog when the server's version is newer than this app's. */
    fun checkUpdate(model: UpDataModel, forced: Boolean) {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        if ((model.code.toLongOrNull() ?: 0) > PackageInfoCompat.getLongVersionCode(info)) showUpdate(model, forced)
    }

    /** The update dialog: its notes, and "update" opens the download; a forced one can't be put off. */
    fun showUpdate(model: UpDataModel, forced: Boolean) {
        val dialog = CommonTipDialog.newInstance("发现新版本", model.content ?: "", !forced, "立即更新")
        dialog.applyCancelable(!forced)
        dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.url)))
            }
        }).show(activity.supportFragmentManager)
    }
}
