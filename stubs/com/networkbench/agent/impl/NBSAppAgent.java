// Stand-in for the NetworkBench (Tingyun) APM agent: keeps the user it is told of.
package com.networkbench.agent.impl;

public final class NBSAppAgent {
    private static String userIdentifier;

    private NBSAppAgent() {
    }

    public static void setUserIdentifier(String id) {
        userIdentifier = id;
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }
}
