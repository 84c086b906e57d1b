package com.quararen.moment.dynamic.page

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.quararen.moment.R

/** A video moment's page: the player's place, the author, the text, like and gift. */
class MomentVideoAdapter : CommonVideoAdapter<MomentVideo>(R.layout.item_moment_video) {
    /** Opens the gift dialog for the video; the callback is called when a gift was sent. */
    var outGiftCall: ((MomentVideo, (MomentVideo) -> Unit) -> Unit)? = null
    /** Likes or unlikes the video; the callback gets it back with the server's count. */
    var likeCall: ((MomentVideo, (MomentVideo) -> Unit) -> Unit)? = null

    override val playerContainerId = R.id.flPlayer

    override fun videoUrl(item: MomentVideo): String = item.video_path

    override fun convert(helper: BaseViewHolder, item: MomentVideo) {
        Glide.with(helper.itemView).load(item.avatar).placeholder(R.drawable.default_circle_small).into(helper.getView(R.id.ivOwerAvatar))
        helper.setText(R.id.tvName, item.nickname)
        helper.setText(R.id.tvVideoContent, item.content)
        helper.getView<View>(R.id.llLiving).visibility = if (item.isOn_live) View.VISIBLE else View.GONE
        val like = helper.getView<TextView>(R.id.tvLike)
        like.text = "${item.like_num}"
        like.isSelected = item.isIs_like
        like.setOnClickListener { likeCall?.invoke(item) { notifyItemChanged(helper.adapterPosition) } }
        helper.setText(R.id.tvGift, "${item.gift_num}")
        helper.getView<View>(R.id.tvGift).setOnClickListener {
            outGiftCall?.invoke(item) {
                it.gift_num += 1
                notifyItemChanged(helper.adapterPosition)
            }
        }
        helper.addOnClickListener(R.id.ivOwerAvatar)
        helper.addOnClickListener(R.id.ivReturn)
    }
}
