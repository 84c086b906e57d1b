// Stand-in for the NetworkBench (Tingyun) APM agent: user-action hooks that do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSActionInstrumentation {
    private NBSActionInstrumentation() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onLongClickEventEnter(View view, Object owner) {
    }

    public static void onLongClickEventExit() {
    }
}
