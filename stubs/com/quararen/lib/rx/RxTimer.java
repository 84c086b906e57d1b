// Stand-in for the maker's Rx helpers: a countdown on the main thread.
package com.quararen.lib.rx;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;

public final class RxTimer {
    private RxTimer() {
    }

    /** Emits seconds, seconds - 1, ... 0, one a second, on the main thread. */
    public static Observable<Long> countDown(long seconds) {
        return Observable.create(emitter -> {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable tick = new Runnable() {
                private long left = seconds;

                @Override
                public void run() {
                    if (emitter.isDisposed()) return;
                    emitter.onNext(left);
                    if (left-- <= 0) emitter.onComplete();
                    else handler.postDelayed(this, 1000);
                }
            };
            emitter.setCancellable(() -> handler.removeCallbacks(tick));
            handler.post(tick);
        });
    }
}
