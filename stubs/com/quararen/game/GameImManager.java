// Stand-in for the maker's in-room game messaging library: started and stopped with the main
// screen; no game service can be had here, so both do nothing.
package com.quararen.game;

public final class GameImManager {
    private GameImManager() {
    }

    public static void start() {
    }

    public static void stop() {
    }
}
