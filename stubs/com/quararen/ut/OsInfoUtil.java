// Stand-in for the maker's utility library: facts about the device's screen.
package com.quararen.ut;

import android.content.res.Resources;

public final class OsInfoUtil {
    private OsInfoUtil() {
    }

    /** Whether the device shows an on-screen navigation bar. */
    public static boolean hasNavigationBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    /** Whether the navigation bar may be drawn over (API 19 and later). */
    public static boolean hasTranslucentNavigation() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }
}
