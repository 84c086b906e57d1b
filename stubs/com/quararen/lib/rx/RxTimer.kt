// Stand-in for the maker's Rx helpers: a countdown on the main thread.
package com.quararen.lib.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object RxTimer {
    /** Emits [seconds], [seconds]-1, … 0, one a second, on the main thread. */
    @JvmStatic
    fun countDown(seconds: Long): Observable<Long> =
        Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).take(seconds + 1).map { seconds - it }
}
