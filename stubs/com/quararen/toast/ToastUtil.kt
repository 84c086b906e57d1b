// Stand-in for the maker's toast library: a short toast made by ToastFactory's creator.
package com.quararen.toast

import android.content.Context
import android.text.TextUtils

object ToastUtil {
    @JvmStatic
    fun show(context: Context?, message: String?) {
        if (context == null || TextUtils.isEmpty(message)) return
        ToastFactory.create(context.applicationContext).apply { setText(message) }.show()
    }

    @JvmStatic
    fun showToast(context: Context?, message: String?) = show(context, message)
}
