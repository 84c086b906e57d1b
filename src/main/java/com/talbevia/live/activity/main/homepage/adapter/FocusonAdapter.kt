/*
 * Binds each LiveModel into an item_focuson row, where convert hands every row to bindCard.
 * bindCard lets the BaseLiveOptionAdapter binding run first, then fills in the host name, address,
 * accompany days, a live-state badge and the host avatar. All rows share the one ArrayList given
 * at construction.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import android.widget.TextView

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareRoundImageView

class FocusonAdapter : BaseLiveOptionAdapter {

    /**
     * Starts with an empty list, so no rows show until data is handed to the base adapter.
     */
    constructor() : super(R.layout.item_focuson, ArrayList<LiveModel>()) {

    }

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        bindCard(helper, item)
    }

    override fun bindCard(helper: BaseViewHolder, item: LiveModel) {
        // The base binding runs first, so any view it also sets ends up with the values written
        // below.
        super.bindCard(helper, item)
        helper.setText(R.id.tvName, item.host.username)
        // TextUtils.isEmpty is true for null or empty, and in either case a fixed fallback text is
        // shown instead of the address.
        helper.itemView.findViewById<TextView>(R.id.tvAddress).text =
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        helper.setText(R.id.tvAccompanyDay, item.accompanyDay)

        // Only the exact string "1" counts as live and gets the auto-playing animated WebP badge;
        // any other value shows the static stopped icon.
        if (item.online_live.equals("1")) {
            helper.itemView.findViewById<SimpleWebpView>(R.id.ivLiveState).apply {
                // 直播中
                loadRes(R.drawable.focre_living)
                setAutoPlay(true)
            }
        } else {
            // 停播
            helper.setImageResource(R.id.ivLiveState, R.drawable.home_follow_icon_stop)
        }

        // The same drawable serves as placeholder and error image, so a failed avatar load looks
        // the same as one still loading.
        ImageLoader.with(mContext)
            .load(item.host.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.rivAvatar))
    }
}
