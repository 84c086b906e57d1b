/*
 * Handles RxJava errors by passing each throwable's message, which may be null, to ToastUtil.show.
 */
package com.galmeto.moudule.user.selectcity

import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import io.reactivex.functions.Consumer

internal object UserInfoErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ToastUtil.show(AppCache.getContext(), throwable.message)
    }
}
