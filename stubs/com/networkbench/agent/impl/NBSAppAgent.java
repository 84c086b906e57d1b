// Stand-in for the NetworkBench (Tingyun) APM agent: it reports nowhere here, so the user it
// would report as is not kept.
package com.networkbench.agent.impl;

public final class NBSAppAgent {
    private NBSAppAgent() {
    }

    public static void setUserIdentifier(String id) {
    }
}
