/*
 * Item binders for a multitype comment list: the moment itself (an inner RecyclerView with a
 * DynamicAdapter), a count row, comments, replies, and a row that expands, pages or collapses
 * replies. Comments and replies share CommentHolder and differ only in the left indent and the
 * name line. Their reply and more taps, and the load-more row's taps, reach listeners as the row's
 * position in the list, which the host maps back to its items.
 */
package com.quararen.moment.dynamic.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.CommentType
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.helper.OutGiftAniHelper
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicAdapter
import me.drakeet.multitype.ItemViewBinder

/** A comment's or reply's row: who wrote it, the text, reply and more. */
class CommentHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvNick: TextView = view.findViewById(R.id.tvNick)
    val tvCommentContent: TextView = view.findViewById(R.id.tvCommentContent)
    val tvReply: View = view.findViewById(R.id.tvReply)
    val ivMore: View = view.findViewById(R.id.ivMore)

    fun bind(type: String, nick: String, content: String, onReply: () -> Unit, onMore: () -> Unit) {
        // A type of "2" colours the content white; any other type colours it black.
        val night = type == "2"
        tvNick.text = nick
        tvCommentContent.text = content
        tvCommentContent.setTextColor(if (night) Color.WHITE else Color.BLACK)
        // Listeners are set again on each bind, so a recycled holder calls back for its current
        // item.
        tvReply.setOnClickListener { onReply() }
        ivMore.setOnClickListener { onMore() }
    }
}

/** A comment on a moment. */
class ParentCommentAdapter : ItemViewBinder<CommentBean, CommentHolder>() {
    interface OnClickReply {
        fun onReply(position: Int)
        fun onMore(position: Int)
    }

    /**
     * "1" until setType is called.
     */
    private var type = "1"
    private var onClickReply: OnClickReply? = null

    fun setType(type: String) {
        this.type = type
    }

    fun setOnClickReply(onClickReply: OnClickReply) {
        this.onClickReply = onClickReply
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        CommentHolder(inflater.inflate(R.layout.item_comment, parent, false))

    override fun onBindViewHolder(holder: CommentHolder, item: CommentBean) {
        // getPosition runs at tap time, not bind time, so rows inserted above do not skew the
        // position passed.
        holder.bind(type, item.nickname, item.content, { onClickReply?.onReply(getPosition(holder)) }, { onClickReply?.onMore(getPosition(holder)) })
    }
}

/** A reply under a comment. */
class ReplayCommentAdapter : ItemViewBinder<ReplyBean, CommentHolder>() {
    interface OnClickReply {
        fun onReply(position: Int)
        fun onMore(position: Int)
    }

    private var type = "1"
    private var onClickReply: OnClickReply? = null

    fun setType(type: String) {
        this.type = type
    }

    fun setOnClickReply(onClickReply: OnClickReply) {
        this.onClickReply = onClickReply
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommentHolder {
        val view = inflater.inflate(R.layout.item_comment, parent, false)
        // Replies are indented by multiplying the left padding by four, so 12 pixels become 48; a
        // padding of 0 gives no indent.
        view.setPadding(view.paddingLeft * 4, view.paddingTop, view.paddingRight, view.paddingBottom)
        return CommentHolder(view)
    }

    override fun onBindViewHolder(holder: CommentHolder, item: ReplyBean) {
        // An empty to_nickname shows the name alone; otherwise the line reads "name 回复
        // to_nickname".
        val nick = if (item.to_nickname.isEmpty()) item.nickname else "${item.nickname} 回复 ${item.to_nickname}"
        holder.bind(type, nick, item.content, { onClickReply?.onReply(getPosition(holder)) }, { onClickReply?.onMore(getPosition(holder)) })
    }
}

/** The row that expands, pages and collapses a comment's replies. */
class LoadMoreAdapter : ItemViewBinder<CommentType, LoadMoreAdapter.ViewHolder>() {
    interface OnLoadMore {
        fun onExpand(position: Int)
        fun onLoadMore(position: Int)
        fun onCollapse(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTips: TextView = view.findViewById(R.id.tvTips)
        val ivOpenClose: View = view.findViewById(R.id.ivOpenClose)
    }

    private var onLoadMore: OnLoadMore? = null

    fun setOnLoadMore(onLoadMore: OnLoadMore) {
        this.onLoadMore = onLoadMore
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_comment_more, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: CommentType) {
        // Type 0 shows the count, e.g. "展开3条更多回复" for a replyCount of 3. Type 1 shows the same
        // text without a count, and any other type shows collapse.
        holder.tvTips.text = when (item.type) {
            0 -> "展开${item.replyCount}条更多回复"
            1 -> "展开更多回复"
            else -> "收起"
        }
        // Selected only in the collapse state, which switches the arrow's drawable state.
        holder.ivOpenClose.isSelected = item.type == 2
        holder.itemView.setOnClickListener {
            val position = getPosition(holder)
            // item.type is read at tap time, so the action follows the value the item holds then.
            when (item.type) {
                0 -> onLoadMore?.onExpand(position)
                1 -> onLoadMore?.onLoadMore(position)
                else -> onLoadMore?.onCollapse(position)
            }
        }
    }
}

/** The moment itself, above its comments. */
class MomentCommentAdapter : ItemViewBinder<String, MomentCommentAdapter.ViewHolder>() {
    /**
     * The holder's view is the inner RecyclerView itself.
     */
    class ViewHolder(val list: RecyclerView) : RecyclerView.ViewHolder(list)

    /**
     * The host sets these three before the row is bound; until then the inner list gets null and
     * is retried on the next bind.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var outGiftAniHelper: OutGiftAniHelper? = null
    private var momentAdapter: DynamicAdapter? = null

    fun setLayoutManager(layoutManager: LinearLayoutManager) {
        this.layoutManager = layoutManager
    }

    fun setOutGiftAniHelper(helper: OutGiftAniHelper) {
        outGiftAniHelper = helper
    }

    fun setMomentAdapter(adapter: DynamicAdapter) {
        momentAdapter = adapter
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Built in code to fill the width, with a height that wraps the moment row.
        val list = RecyclerView(parent.context)
        list.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(list)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        // A LayoutManager can serve only one RecyclerView, so the host's layoutManager fits one
        // holder of this type at a time.
        if (holder.list.layoutManager == null) holder.list.layoutManager = layoutManager
        if (holder.list.adapter == null) holder.list.adapter = momentAdapter
    }
}

/** The count row ("共N 条评论") under the moment. */
class CommentCountAdapter : ItemViewBinder<Int, CommentCountAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCount: TextView = view.findViewById(R.id.tvCount)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_comment_count, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: Int) {
        // For an item of 12, the row reads "共12 条评论".
        holder.tvCount.text = "共$item 条评论"
    }
}
