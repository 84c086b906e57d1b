/*
 * Renders each chat message string as a row with the current user's avatar and name, and with
 * emoji codes turned into images by EmotionHelper. Every row uses the same identity from
 * UserInfoManager, so the list itself holds only the message text.
 */
package com.braretra.module.adapter

import android.text.SpannableStringBuilder
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fakechat.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.emoji.EmotionHelper

class GCChatAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_chat_room) {
    override fun convert(helper: BaseViewHolder, item: String) {
        bindChatItem(helper, item)
    }

    protected fun bindChatItem(helper: BaseViewHolder, item: String) {
        val iv_user_img: ImageView = helper.getView(R.id.iv_user_img);
        // Prefers the login model's avatar and falls back to the user info avatar when that one is
        // null or empty. Both lookups require the login model and the user info to be present.
        if (!UserInfoManager.loginModel!!.avatar.isNullOrEmpty()) {
            ImageLoader.with(mContext).load(UserInfoManager.loginModel!!.avatar)
                    .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
                    .into(iv_user_img)
        } else {
            ImageLoader.with(mContext).load(UserInfoManager.getUserInfo()!!.avatar)
                    .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
                    .into(iv_user_img)
        }
        helper.setText(R.id.tv_user_name, UserInfoManager.userName)
                .setText(R.id.tv_chat_content, EmotionHelper.parseEmotions(helper.itemView.context,
                        SpannableStringBuilder(item)))
    }
}
