// Stand-in for the maker's utility library: facts about the device's system.
package com.quararen.ut;

import android.os.Build;

public final class OsInfoUtil {
    private OsInfoUtil() {
    }

    /** The system can draw the navigation bar translucent (KitKat on). */
    public static boolean hasTranslucentNavigation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
