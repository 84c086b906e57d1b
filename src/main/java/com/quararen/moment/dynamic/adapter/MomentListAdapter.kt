/*
 * Binds each MomentModel to a grid card; BaseQuickAdapter calls convert per row to set the cover,
 * text, author and like count.
 */
package com.quararen.moment.dynamic.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MomentModel
import com.quararen.moment.R

/** A moment's card in the moments grid: cover, text, author and likes. */
class MomentListAdapter : BaseQuickAdapter<MomentModel, BaseViewHolder>(R.layout.item_moment_grid) {
    override fun convert(helper: BaseViewHolder, item: MomentModel) {
        // mine_type "2" takes video_path as the cover; any other value takes the first pic_path
        // entry, which is null when the list is null or empty.
        val cover = if (item.mine_type == "2") item.video_path else item.pic_path?.firstOrNull()
        Glide.with(helper.itemView).load(cover).placeholder(R.drawable.default_square_middle).into(helper.getView(R.id.ivCover))
        helper.setText(R.id.tvContent, item.content)
        helper.setText(R.id.tvName, item.nickname)
        helper.setText(R.id.tvLikeNum, "${item.like_num}")
    }
}
