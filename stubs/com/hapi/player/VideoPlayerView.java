// Stand-in for the maker's video player library: a view that takes a video's address and keeps
// the player's state (idle, playing, paused) as the real player would, telling its status
// listeners; it decodes nothing. It pauses with its lifecycle owner and lets go when destroyed.
package com.hapi.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoPlayerView extends FrameLayout implements LifecycleObserver {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    /** Told each time the player's state changes. */
    public interface StatusListener {
        void onPlayStateChanged(int state);
    }

    private final List<StatusListener> listeners = new ArrayList<>();
    private Uri uri;
    private int state = STATE_IDLE;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the video to play next; the player stops what it played before. */
    public void setUp(Uri uri, Map<String, String> headers, boolean loop) {
        this.uri = uri;
        setState(STATE_IDLE);
    }

    public Uri getUri() {
        return uri;
    }

    /** Plays the video set up; without one nothing happens. */
    public void start() {
        if (uri != null) setState(STATE_PLAYING);
    }

    public void pause() {
        if (state == STATE_PLAYING) setState(STATE_PAUSED);
    }

    public void resume() {
        if (state == STATE_PAUSED) setState(STATE_PLAYING);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    /** Adds the listener (add true) or removes it (add false). */
    public void bindStatusListener(StatusListener listener, boolean add) {
        if (add) {
            if (!listeners.contains(listener)) listeners.add(listener);
            listener.onPlayStateChanged(state);
        } else {
            listeners.remove(listener);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (StatusListener listener : new ArrayList<>(listeners)) listener.onPlayStateChanged(state);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onOwnerPause() {
        pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        uri = null;
        setState(STATE_IDLE);
        listeners.clear();
    }
}
