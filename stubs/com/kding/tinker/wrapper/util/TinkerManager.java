// Stand-in for the maker's Tinker hot-fix wrapper: keeps the debug flag; no patch is loaded.
package com.kding.tinker.wrapper.util;

public final class TinkerManager {
    private static boolean debug;

    private TinkerManager() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
