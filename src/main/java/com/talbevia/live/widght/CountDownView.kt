package com.talbevia.live.widght

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The splash screen's skip button: counts down from three seconds, then tells its listener. */
class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface OnCountDownFinishListener {
        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnCountDownFinishListener? = null
    private var left = 0
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (left == 0) {
                running = false
                listener?.onFinish()
                return
            }
            text = "跳过 $left"
            left--
            handler.postDelayed(this, 1000)
        }
    }

    /** Starts the countdown. */
    fun start() {
        left = 3
        running = true
        handler.removeCallbacks(tick)
        tick.run()
    }

    /** Stops it without telling the listener. */
    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    /** Whether it is counting. */
    fun isRunning(): Boolean = running

    fun setOnCountDownFinishListener(listener: OnCountDownFinishListener) {
        this.listener = listener
    }
}
