// Stand-in for the maker's Tinker hot-fix wrapper: an application delegate with no patching; the Tinker start values are not used.
package com.kding.tinker.wrapper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class KdApplicationLike {
    private final Application application;

    public KdApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime,
                             Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }
}
