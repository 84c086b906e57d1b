/*
 * Binds each MomentVideo to a video-grid card; convert runs per row, loading the cover with a
 * placeholder and setting the text and like count.
 */
package com.quararen.moment.dynamic.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MomentVideo
import com.quararen.moment.R

/** A video's card in the video grid: cover, text and likes. */
class VideoAdapter : BaseQuickAdapter<MomentVideo, BaseViewHolder>(R.layout.item_video_grid) {
    override fun convert(helper: BaseViewHolder, item: MomentVideo) {
        Glide.with(helper.itemView).load(item.cover).placeholder(R.drawable.default_square_middle).into(helper.getView(R.id.ivCover))
        helper.setText(R.id.tvContent, item.content)
        // The count goes in as a string template so setText gets text.
        helper.setText(R.id.tvLikeNum, "${item.like_num}")
    }
}
