// Stand-in for the NetworkBench (Tingyun) APM agent: a trace record type that holds nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
