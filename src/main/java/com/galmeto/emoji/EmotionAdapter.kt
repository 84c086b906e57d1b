package com.galmeto.emoji

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R

/** One page of the emotion panel: each cell an emotion's emoji, the last one the delete key. */
class EmotionAdapter(codes: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_emotion, codes) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvEmotion, if (item == DELETE) "⌫" else EmotionHelper.getInstance().emotions[item])
        helper.itemView.setBackgroundResource(if (isNightMode) R.drawable.emotion_cell_night else R.drawable.emotion_cell)
    }

    companion object {
        /** The delete key's cell. */
        const val DELETE = "delete"

        /** Night styling for every panel while a night screen shows one. */
        @JvmField
        var isNightMode = false
    }
}
