// Stand-in for the maker's utility library: a named SharedPreferences file.
package com.quararen.ut;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtil {
    private final SharedPreferences prefs;

    private SpUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SpUtil getInstance(String name) {
        return new SpUtil(AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
