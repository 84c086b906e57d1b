// Stand-in for the maker's device-id helper: a random UUID made once and kept in SharedPreferences.
package com.kding.deviceunique;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UUIDUtils {
    private static final UUIDUtils INSTANCE = new UUIDUtils();
    private static final String PREFS = "device_unique";
    private static final String KEY = "uuid";

    private UUIDUtils() {
    }

    public static UUIDUtils a() {
        return INSTANCE;
    }

    /** Returns this device's id. */
    public synchronized String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
