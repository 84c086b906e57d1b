/*
 * Shows sent-gift notices over a container, one at a time. Each new gift is queued, and when
 * nothing is showing the next one is added as a centered label. A main-thread handler removes the
 * label after SHOW_MILLIS and then shows the next gift. Registered as a lifecycle observer, it
 * drops all pending work when its owner is destroyed.
 */
package com.galmeto.base.helper

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galmeto.base.bean.GiftBean
import java.util.LinkedList

/** Shows each sent gift over container, one after another, for [SHOW_MILLIS] each. */
class OutGiftAniHelper(private val container: ViewGroup) : LifecycleObserver {
    private val queue = LinkedList<GiftBean>()
    private val handler = Handler(Looper.getMainLooper())
    private var showing: TextView? = null

    fun onNewAnima(bean: GiftBean) {
        queue.add(bean)
        // Starts the chain only when idle; otherwise the pending callback reaches this gift after
        // the current label goes.
        if (showing == null) next()
    }

    private fun next() {
        // An empty queue ends the chain with showing left null, so the next onNewAnima starts it
        // again.
        val gift = queue.poll() ?: return
        val view = TextView(container.context).apply {
            text = "送出 ${gift.name}"
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCCFF6A00.toInt())
            setPadding(24, 12, 24, 12)
        }
        container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        showing = view
        handler.postDelayed({
            container.removeView(view)
            showing = null
            next()
        }, SHOW_MILLIS)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        // Removing every callback cancels the pending removal and the next() it would call, so no
        // label is added after destroy.
        handler.removeCallbacksAndMessages(null)
        queue.clear()
        showing?.let { container.removeView(it) }
        showing = null
    }

    companion object {
        const val SHOW_MILLIS = 2000L
    }
}
