// Stand-in for the maker's utility library: the process-wide application reference.
package com.quararen.ut;

import android.app.Application;

public final class AppCache {
    private static Application context;

    private AppCache() {
    }

    public static void setContext(Application application) {
        context = application;
    }

    public static Application getContext() {
        return context;
    }
}
