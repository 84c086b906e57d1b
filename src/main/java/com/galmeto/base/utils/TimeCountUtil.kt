package com.galmeto.base.utils

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/** A countdown of millis in one-second ticks, stopped when its lifecycle owner is destroyed. */
class TimeCountUtil(private val millis: Long) : LifecycleObserver {
    interface TimeCountUtilListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

    private var listener: TimeCountUtilListener? = null
    private var timer: CountDownTimer? = null

    fun setTimeCountUtilListener(listener: TimeCountUtilListener) {
        this.listener = listener
    }

    /** Starts (or restarts) the countdown from the full time. */
    fun start() {
        timer?.cancel()
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                listener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                listener?.onFinish()
            }
        }.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
