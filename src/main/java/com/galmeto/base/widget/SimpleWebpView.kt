package com.galmeto.base.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.fresco.animation.drawable.AnimationListener

/**
 * Plays an animated picture from the app's resources once (for [PLAY_MILLIS]), telling its
 * listener when it starts and stops. Fresco's animated-image decoder needs native code that the
 * host here lacks, so the picture is shown still for the play time.
 */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AnimationListener? = null
    private var playing = false
    private val end = Runnable { stop() }

    fun loadRes(resId: Int) {
        setImageResource(resId)
    }

    /** With autoPlay the picture starts playing at once. */
    fun setAutoPlay(autoPlay: Boolean, listener: AnimationListener? = null) {
        this.listener = listener
        if (autoPlay) play()
    }

    fun play() {
        if (playing) return
        playing = true
        listener?.onAnimationStart(null)
        if (playing) handler.postDelayed(end, PLAY_MILLIS)
    }

    fun stop() {
        if (!playing) return
        playing = false
        handler.removeCallbacks(end)
        listener?.onAnimationStop(null)
    }

    fun isPlaying() = playing

    companion object {
        const val PLAY_MILLIS = 1000L
    }
}
