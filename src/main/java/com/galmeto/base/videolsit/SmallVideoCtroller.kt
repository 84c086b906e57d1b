/*
 * attach stores the player and sets the mark from whether it is playing now; later changes reach
 * the mark only through onPlayStateChanged, and detach passes false to bindStatusListener for this
 * and forgets the player.
 */
package com.galmeto.base.videolsit

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.hapi.player.VideoPlayerView

/** The controls over a video: a play mark that shows while the video is not playing. */
class SmallVideoCtroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), VideoPlayerView.StatusListener {
    private var player: VideoPlayerView? = null
    val playMark = TextView(context).apply {
        text = "▶"
        textSize = 48f
    }

    init {
        addView(playMark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun attach(player: VideoPlayerView) {
        this.player = player
        // Mapping isPlaying to STATE_PLAYING or STATE_PAUSED reuses onPlayStateChanged, so the
        // first mark follows the same rule as later changes.
        onPlayStateChanged(if (player.isPlaying()) VideoPlayerView.STATE_PLAYING else VideoPlayerView.STATE_PAUSED)
    }

    fun detach() {
        player?.bindStatusListener(this, false)
        player = null
    }

    override fun onPlayStateChanged(state: Int) {
        // Every state other than STATE_PLAYING shows the mark, not only paused.
        playMark.visibility = if (state == VideoPlayerView.STATE_PLAYING) GONE else VISIBLE
    }
}
