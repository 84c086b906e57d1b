/*
 * Shows each related account with its nickname, its id, and a "当前" tag.
 */
package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.AccountSwitchBean
import com.galmeto.moudule.user.R

/** The related accounts: name and id, the logged-in one marked "当前". */
class AccountAdapter : BaseQuickAdapter<AccountSwitchBean.ListBean, BaseViewHolder>(R.layout.item_account) {
    override fun convert(helper: BaseViewHolder, item: AccountSwitchBean.ListBean) {
        // Only is_current equal to 1 gets the tag; any other value leaves the field empty.
        helper.setText(R.id.tvAccountName, item.nickname)
            .setText(R.id.tvAccountId, "ID：" + item.id)
            .setText(R.id.tvAccountCurrent, if (item.is_current == 1) "当前" else "")
    }
}
