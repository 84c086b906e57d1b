// Stand-in for the maker's utility library: the app's cache and file folders, made at start-up.
package com.quararen.ut.constans;

import android.content.Context;

import java.io.File;

public final class FileConstants {
    public static File cacheDir;
    public static File fileDir;

    private FileConstants() {
    }

    public static void init(Context context) {
        File externalCache = context.getExternalCacheDir();
        cacheDir = externalCache != null ? externalCache : context.getCacheDir();
        File externalFiles = context.getExternalFilesDir(null);
        fileDir = externalFiles != null ? externalFiles : context.getFilesDir();
        cacheDir.mkdirs();
        fileDir.mkdirs();
    }
}
