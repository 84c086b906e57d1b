/*
 * Fills each moment row with its text only.
 */
package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.R

/** A user's latest moments, by their text. */
class MomentAdapter : BaseQuickAdapter<UserHomePageModel.MomentBean.ListBean, BaseViewHolder>(R.layout.item_user_moment) {
    override fun convert(helper: BaseViewHolder, item: UserHomePageModel.MomentBean.ListBean) {
        // A null content leaves the text view empty.
        helper.setText(R.id.tvMomentContent, item.content)
    }
}
