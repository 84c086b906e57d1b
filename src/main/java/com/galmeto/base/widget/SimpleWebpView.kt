package com.galmeto.base.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image that may be animated (an animated drawable resource), started on request. */
class SimpleWebpView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun loadRes(resId: Int) {
        setImageResource(resId)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        (drawable as? Animatable)?.let { if (autoPlay) it.start() else it.stop() }
    }
}
