package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image as tall as it is wide, when asked to be square. */
class SquareRoundImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var square = false

    fun isSquareView(square: Boolean) {
        this.square = square
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (square) setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
