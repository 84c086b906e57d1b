package com.talbevia.live.activity.main.homepage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel

/** A list of live rooms, one layout a row; subclasses bind a row in convertItem or bindCard. */
abstract class BaseLiveOptionAdapter(layoutResId: Int, data: MutableList<LiveModel>) :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        convertItem(helper, item)
    }

    open fun convertItem(helper: BaseViewHolder, item: LiveModel) {}

    open fun bindCard(helper: BaseViewHolder, item: LiveModel) {}
}
