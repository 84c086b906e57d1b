package com.galmeto.biz.login

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list whose smooth scroll drifts slowly, a few pixels a frame, for the login screen's
 * moving background; the drift stops at the target or when the list leaves the window.
 */
class ScollLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    private var drift: Runnable? = null

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        drift?.let { recyclerView.removeCallbacks(it) }
        val step = Math.max(1, (recyclerView.resources.displayMetrics.density * DP_PER_FRAME).toInt())
        drift = object : Runnable {
            override fun run() {
                if (findLastVisibleItemPosition() >= position) return
                recyclerView.scrollBy(0, step)
                recyclerView.postDelayed(this, FRAME_MILLIS)
            }
        }.also { recyclerView.postDelayed(it, FRAME_MILLIS) }
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        drift?.let { view.removeCallbacks(it) }
    }

    companion object {
        private const val FRAME_MILLIS = 16L
        private const val DP_PER_FRAME = 0.5f
    }
}
