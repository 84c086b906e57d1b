/*
 * A frame layout that takes the smaller of its measure-spec sizes (the width alone when the
 * height is unspecified) as its width. Its height is either the same, giving a square, or a fixed
 * multiple of that width, chosen by isSquare and isSqare.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SqareFrameLayout : FrameLayout {
    var isSqare = true
    /**
     * 0 defers to isSqare, while 1 and 2 select fixed taller ratios.
     */
    var isSquare = 0

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun isSqareView(isSqare: Boolean) {
        this.isSqare = isSqare
    }

    fun isSquareView(isSquare: Int) {
        this.isSquare = isSquare
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // An UNSPECIFIED height (a row of a vertical list) sets no limit, so the width alone
        // decides.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) width else MeasureSpec.getSize(heightMeasureSpec)
        val wh = Math.min(width, height)
        // With width 400 and height 1000, wh is 400. isSquare 0 gives a height of 400 when isSqare
        // is set and 520 otherwise; 1 gives 640 and 2 gives 680. Any other value keeps the size
        // from super.onMeasure.
        if (isSquare == 0) {
            if (isSqare) {
                setMeasuredDimension(wh, wh)
            } else {
                setMeasuredDimension(wh, (wh.toDouble() * 1.3).toInt())
            }
        } else if (isSquare == 1) {
            setMeasuredDimension(wh, (wh.toDouble() * 1.6).toInt())
        } else if (isSquare == 2) {
            setMeasuredDimension(wh, (wh.toDouble() * 1.7).toInt())
        }
        // The children are measured again to the size chosen, so those that fill the frame fit it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
    }
}
