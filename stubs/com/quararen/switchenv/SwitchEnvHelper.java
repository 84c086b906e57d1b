// Stand-in for the maker's environment switcher: the chosen server environment, kept in SharedPreferences "switchEnv".
package com.quararen.switchenv;

import android.content.Context;

import com.quararen.ut.AppCache;

public final class SwitchEnvHelper {
    /** The environment type when none has been chosen: online. */
    public static final int ENV_ONLINE = 1;

    private static final SwitchEnvHelper INSTANCE = new SwitchEnvHelper();
    private static final String PREFS = "switchEnv";
    private static final String KEY_TYPE = "envType";

    private SwitchEnvHelper() {
    }

    public static SwitchEnvHelper a() {
        return INSTANCE;
    }

    /** The current environment setting. */
    public Env b() {
        int type = AppCache.getContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_TYPE, ENV_ONLINE);
        return new Env(type);
    }

    public static final class Env {
        private final int type;

        Env(int type) {
            this.type = type;
        }

        /** The environment type. */
        public int a() {
            return type;
        }
    }
}
