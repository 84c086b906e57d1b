// Stand-in for the NetworkBench (Tingyun) APM agent: method tracing that does nothing.
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {
    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }
}
