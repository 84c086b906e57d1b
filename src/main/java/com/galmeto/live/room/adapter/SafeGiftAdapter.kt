/*
 * Lists gifts by name and marks the one selected item, counted by data index, as selected.
 */
package com.galmeto.live.room.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.SafetyGrabModel
import com.galmeto.live.R

/** The gifts a safety charm can guard; one of them can be selected. */
class SafeGiftAdapter : BaseQuickAdapter<SafetyGrabModel.SafetyGrab, BaseViewHolder>(R.layout.item_safe_gift) {
    /**
     * The value -1 means nothing is selected.
     */
    private var selected = -1

    override fun convert(helper: BaseViewHolder, item: SafetyGrabModel.SafetyGrab) {
        helper.setText(R.id.tvGiftName, item.grab_name)
        // The header count is subtracted so that selected is compared with the data index, not the
        // adapter position.
        helper.itemView.isSelected = helper.adapterPosition - headerLayoutCount == selected
    }

    override fun setNewData(data: MutableList<SafetyGrabModel.SafetyGrab>?) {
        // New data drops the old selection, since its index would point to a different gift.
        selected = -1
        super.setNewData(data)
    }

    fun select(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    /**
     * Returns null while nothing is selected, because getItem yields null for an index out of
     * range.
     */
    fun getSelect(): SafetyGrabModel.SafetyGrab? = getItem(selected)
}
