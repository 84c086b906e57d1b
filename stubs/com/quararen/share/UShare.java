// Stand-in for the maker's sharing library (over Umeng share): keeps its set-up; no share SDK is started.
package com.quararen.share;

import android.app.Application;

public final class UShare {
    private static Application application;
    private static ShareConfig config;
    private static boolean enabled;

    private UShare() {
    }

    public static void init(Application app, ShareConfig shareConfig, boolean enable) {
        application = app;
        config = shareConfig;
        enabled = enable;
    }
}
