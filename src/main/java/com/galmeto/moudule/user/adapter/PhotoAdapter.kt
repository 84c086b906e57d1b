/*
 * Loads each media item's url into the image, and labels items whose status is "1" with "审核中".
 */
package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.moudule.user.R
import com.quararen.imageloader.ImageLoader

/** A user's album photos; one under review says so. */
open class PhotoAdapter : BaseQuickAdapter<PhotoOrVideoBeen, BaseViewHolder>(R.layout.item_user_media) {
    override fun convert(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
        ImageLoader.with(mContext).load(item.url).into(helper.getView<ImageView>(R.id.ivMedia))
        // Any other status, including null, clears the label, so a reused row does not keep an old
        // tag.
        helper.setText(R.id.tvMediaStatus, if (item.status == "1") "审核中" else "")
    }
}
