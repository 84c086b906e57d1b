/*
 * Binds FriendCardModel entries into item_friend_card rows: an avatar, two gallery images, a
 * nickname, a distance line and a follow button whose icon and label follow is_follow. convert
 * hands every row to bindCard. The attention, chat and more views are registered as child-click
 * targets, so taps on them reach the base adapter's item-child-click listener.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.widget.ImageView
import android.widget.TextView

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.FriendCardModel
import com.galmeto.base.widget.SquareRoundImageView

class FriendCardAdapter : BaseQuickAdapter<FriendCardModel, BaseViewHolder> {
    /**
     * Checked flag that can be set directly or through setCheckedState; the custom setter only
     * stores the value.
     */
    var isChecked = false
        set(value) {
            field = value
        }

    constructor() : super(R.layout.item_friend_card, ArrayList<FriendCardModel>()) {

    }

    override fun convert(helper: BaseViewHolder, item: FriendCardModel) {
        this.bindCard(helper, item)
    }

    protected fun bindCard(helper: BaseViewHolder, item: FriendCardModel) {

        // All three image loads cache at every disk level and show the same square drawable while
        // loading and on error.
        ImageLoader.with(mContext)
            .load(item.avatar).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.userImage))

        // A card with fewer than two images shows the error drawable in the empty slots.
        ImageLoader.with(mContext)
            .load(item.imgs.getOrNull(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.userImage1))

        ImageLoader.with(mContext)
            .load(item.imgs.getOrNull(1)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.userImage2))

        helper.itemView.findViewById<TextView>(R.id.tvUserName).setText(item.nickname)
        // Builds the distance text from far, e.g. a far of 3.5 shows the fixed prefix followed by
        // 3.5km.
        helper.itemView.findViewById<TextView>(R.id.tvLocation).setText("距离您" + item.far.toString() + "km")

        // Both branches set the icon and the label, so a recycled row never keeps the previous
        // item's follow state.
        if (item.is_follow) {
            helper.itemView.findViewById<ImageView>(R.id.ivAttention)
                .setImageResource(R.drawable.friend_btn_attention_click)
            helper.itemView.findViewById<TextView>(R.id.tvFollow).text = "已关注"
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivAttention)
                .setImageResource(R.drawable.friend_btn_attention_default)
            helper.itemView.findViewById<TextView>(R.id.tvFollow).text = "关注"
        }

        // Registering these ids sends their taps to the child-click listener instead of the
        // whole-item click.
        helper.addOnClickListener(R.id.ivAttention)
        helper.addOnClickListener(R.id.ivChat)
        helper.addOnClickListener(R.id.llMore)
    }

    /**
     * Has the same effect as assigning isChecked directly.
     */
    public fun setCheckedState(isCheck: Boolean) {
        isChecked = isCheck;
    }

}
