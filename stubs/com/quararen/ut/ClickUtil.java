// Stand-in for the maker's utility library: lets one tap through per half second.
package com.quararen.ut;

import android.os.SystemClock;

public final class ClickUtil {
    private static final long INTERVAL = 500;
    private static long lastClick = -INTERVAL;

    private ClickUtil() {
    }

    public static boolean canClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < INTERVAL) return false;
        lastClick = now;
        return true;
    }
}
