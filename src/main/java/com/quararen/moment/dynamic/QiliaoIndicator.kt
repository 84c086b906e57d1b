/*
 * Draws a short rounded bar centred under the selected tab, 12dp wide and 3dp tall, at the view's
 * bottom edge. onPageSelected records the tab's centre and redraws; onDraw uses that centre.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/** A short rounded bar under the selected tab. */
class QiliaoIndicator(context: Context) : View(context), IPagerIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5B8C") }
    /**
     * -1 until the first onPageSelected, so nothing is drawn before a tab is chosen.
     */
    private var centerX = -1f
    /**
     * Converted to pixels; at density 3 the bar is 36 by 9 pixels.
     */
    private val barWidth = 12 * resources.displayMetrics.density
    private val barHeight = 3 * resources.displayMetrics.density

    override fun onPageSelected(position: Int, left: Int, top: Int, right: Int, bottom: Int) {
        // For a tab from 100 to 300, the centre is 200.
        centerX = (left + right) / 2f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (centerX < 0) return
        // Spans centreX ± half the width along the bottom edge, with a corner radius equal to the
        // bar height.
        canvas.drawRoundRect(centerX - barWidth / 2, height - barHeight, centerX + barWidth / 2, height.toFloat(), barHeight, barHeight, paint)
    }
}
