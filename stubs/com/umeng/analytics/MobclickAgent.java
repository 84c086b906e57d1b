// Stand-in for the Umeng analytics SDK: set-up calls that record nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /** An analytics event; nothing is sent. */
    public static void onEvent(Context context, String eventId) {
    }

    /** Ends the signed-in account's statistics. */
    public static void onProfileSignOff() {
    }
}
