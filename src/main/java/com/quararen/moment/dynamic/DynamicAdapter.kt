/*
 * Binds each moment to one item_dynamic row. convert fills the author, the live badge, the follow
 * button, the topic-prefixed text, one cover image and the counters. It registers the views in
 * CHILD_IDS, so taps on them reach the host's child-click listener, while picture and topic taps
 * go to the two listener fields instead. The attached RecyclerView is kept so getViewByPosition
 * can find a row's view while it is on screen, offset by the header count.
 */
package com.quararen.moment.dynamic

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.helper.UserInfoManager
import com.quararen.moment.R

/** A moment per row: its author, text and topic, first picture, and its counters and buttons. */
class DynamicAdapter(private val lifecycleOwner: LifecycleOwner) :
    BaseQuickAdapter<MomentModel, BaseViewHolder>(R.layout.item_dynamic) {
    /** A tap on a moment's picture: the moment and the picture's index. */
    var onImgShowListener: ((MomentModel, Int) -> Unit)? = null
    /** A tap on a moment's topic: the topic's text and id. */
    var onTopicClickListener: ((String, String) -> Unit)? = null
    /**
     * Read only in convert, so rows already bound change only when they are bound again.
     */
    private var momentVisible = false
    /**
     * Null until the adapter is attached; getViewByPosition then returns null.
     */
    private var recyclerView: RecyclerView? = null

    /** Whether rows show the button that returns from the moments. */
    fun visibilityOfMoments(visible: Boolean) {
        momentVisible = visible
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /** The view viewId of the row at position, while that row is on screen. */
    override fun getViewByPosition(position: Int, viewId: Int): View? =
        recyclerView?.findViewHolderForLayoutPosition(position + headerLayoutCount)?.itemView?.findViewById(viewId)

    override fun convert(helper: BaseViewHolder, item: MomentModel) {
        // The moment's uid is a string, so the logged-in id is compared as text.
        val own = item.uid == UserInfoManager.getUserId().toString()
        Glide.with(helper.itemView).load(item.avatar).placeholder(R.drawable.default_circle_small).into(helper.getView(R.id.ivAvatar))
        helper.setText(R.id.tvName, item.nickname)
        helper.getView<View>(R.id.llLiving).visibility = if (item.isOn_live) View.VISIBLE else View.GONE
        // Hidden on one's own moments and once the author is followed; the followData observers
        // set isfollow to reach this case.
        helper.getView<View>(R.id.conFocus).visibility = if (own || item.isfollow) View.GONE else View.VISIBLE
        helper.getView<View>(R.id.ivReturn).visibility = if (momentVisible) View.VISIBLE else View.GONE
        val content = helper.getView<TextView>(R.id.tvContent)
        // A null or empty topic gives plain text with no clickable part.
        if (item.topic.isNullOrEmpty()) {
            content.text = item.content
        } else {
            // For topic "cats" and content "hi", the text is "#cats# hi". The span runs from 0 to
            // 4+2=6, which covers "#cats#" and leaves the space and the content unclickable.
            val text = SpannableString("#${item.topic}# ${item.content}")
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onTopicClickListener?.invoke(item.topic, item.topic_id)
                }
            }, 0, item.topic.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.text = text
            // Without LinkMovementMethod, the TextView would not deliver taps to the
            // ClickableSpan.
            content.movementMethod = LinkMovementMethod.getInstance()
        }
        val picture = helper.getView<ImageView>(R.id.ivPicture)
        // With mine_type "2", video_path is loaded as the cover; otherwise the first picture is
        // used, and a null or empty pic_path gives null.
        val cover = if (item.mine_type == "2") item.video_path else item.pic_path?.firstOrNull()
        Glide.with(helper.itemView).load(cover).placeholder(R.drawable.default_square_middle).into(picture)
        // Only the first picture is shown, so the index passed is always 0.
        picture.setOnClickListener { onImgShowListener?.invoke(item, 0) }
        helper.getView<TextView>(R.id.tvLike).isSelected = item.isIs_like
        helper.setText(R.id.tvLike, "${item.like_num}")
        helper.setText(R.id.tvHotValue, item.heat_num)
        helper.setText(R.id.tvComment, "${item.comment_num}")
        helper.setText(R.id.tvShare, "${item.share_num}")
        helper.setText(R.id.tvGift, "${item.gift_num}")
        // Reset on every bind, so a recycled row does not keep an animation view left visible
        // before.
        helper.getView<View>(R.id.like_animation).visibility = View.GONE
        helper.getView<View>(R.id.tvLikeAnimation).visibility = View.GONE
        // Each id goes to the adapter's child-click listener, which the host sets.
        for (id in CHILD_IDS) helper.addOnClickListener(id)
    }

    companion object {
        /**
         * The views whose taps the host handles through the child-click listener, one id per
         * button or area.
         */
        private val CHILD_IDS = intArrayOf(R.id.llLiving, R.id.ivAvatar, R.id.tvLike, R.id.conFocus, R.id.flMore,
            R.id.tvComment, R.id.tvHotValue, R.id.tvShare, R.id.tvGift, R.id.ivReturn)
    }
}
