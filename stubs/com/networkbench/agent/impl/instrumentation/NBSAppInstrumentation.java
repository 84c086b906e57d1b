// Stand-in for the NetworkBench (Tingyun) APM agent: app and activity timing hooks that do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

public final class NBSAppInstrumentation {
    private NBSAppInstrumentation() {
    }

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }

    public static void attachBaseContextBeginIns(Context base) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStartEndIns() {
    }
}
