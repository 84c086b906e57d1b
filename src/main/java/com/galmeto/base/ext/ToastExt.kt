package com.galmeto.base.ext

import android.content.Context
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache

/** Shows this text as a toast. */
fun String?.asToast(context: Context = AppCache.getContext()) {
    ToastUtil.show(context, this)
}
