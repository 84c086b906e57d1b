// Stand-in for the maker's logging library: hands each line on to android.util.Log.
package com.quararen.logger;

import android.util.Log;

public final class LogUtil {
    private static String tag = "LogUtil";
    private static boolean showLog = true;

    private LogUtil() {
    }

    public static void init(LogConfig config) {
        tag = config.getTag();
        showLog = config.isShowLog();
    }

    /** Logs at debug level. */
    public static void b(String msg) {
        if (showLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (showLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (showLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        if (showLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
