// Stand-in for the maker's Rx helpers: a countdown on the main thread.
package com.quararen.lib.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class RxTimer {
    private RxTimer() {
    }

    /** Emits seconds, seconds - 1, ... 0, one a second, on the main thread. */
    public static Observable<Long> countDown(long seconds) {
        return Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(seconds + 1).map(t -> seconds - t);
    }
}
