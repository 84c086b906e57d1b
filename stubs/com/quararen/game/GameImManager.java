// Stand-in for the maker's in-room game messaging library: started and stopped with the main screen.
package com.quararen.game;

public final class GameImManager {
    private static boolean started;

    private GameImManager() {
    }

    public static void start() {
        started = true;
    }

    public static void stop() {
        started = false;
    }

    public static boolean isStarted() {
        return started;
    }
}
