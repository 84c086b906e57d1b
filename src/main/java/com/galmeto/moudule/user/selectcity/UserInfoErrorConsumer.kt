/*
 * Handles RxJava errors by passing each throwable's message, which may be null, to ToastUtil.c.
 */
package com.galmeto.moudule.user.selectcity

import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import io.reactivex.functions.Consumer

internal object UserInfoErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ToastUtil.c(AppCache.a(), throwable.message)
    }
}
