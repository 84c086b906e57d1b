/*
 * The indicator switches each title between two fixed looks: the selected colour at full size, or
 * the normal colour at 0.75 scale. onLeave and onEnter do nothing, so there is no gradual change
 * while swiping.
 */
package com.galmeto.base.widget

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** A tab title that is larger and in the selected colour while its tab is selected. */
class ScaleTransitionPagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
    /**
     * Both colours start at 0, fully transparent, so the text stays invisible until its setter has
     * been called.
     */
    private var normalColor = 0
    private var selectedColor = 0
    private val minScale = 0.75f

    init {
        gravity = Gravity.CENTER
    }

    fun setNormalColor(color: Int) {
        normalColor = color
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        scaleX = 1f
        scaleY = 1f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        scaleX = minScale
        scaleY = minScale
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
