// Stand-in for the maker's video-list player library: the player of the list video playing now
// (none here: no video can be decoded on this host).
package com.hapi.player.video.list;

public final class ListEngineManager {
    public interface Player {
        boolean isPlaying();

        void pause();
    }

    private ListEngineManager() {
    }

    public static Player getCurrentPlayer() {
        return null;
    }
}
