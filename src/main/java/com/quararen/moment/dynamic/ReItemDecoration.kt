/*
 * Two item decorations that put the same inset on all four sides of every card: 4dp in the moments
 * grid and 2dp in the video grid.
 */
package com.quararen.moment.dynamic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing around the moments grid's cards. */
class ReItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // At density 2.75, the inset is 11 pixels, so neighbouring cards sit 22 pixels apart and
        // outer edges 11.
        val space = (4 * view.resources.displayMetrics.density).toInt()
        outRect.set(space, space, space, space)
    }
}

/** Spacing around the video grid's cards. */
class ReItemDecoration1 : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // At density 2.75, 5.5 is cut to 5 pixels by toInt.
        val space = (2 * view.resources.displayMetrics.density).toInt()
        outRect.set(space, space, space, space)
    }
}
