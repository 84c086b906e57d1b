/*
 * Shows a paged list of comments and nested replies for one item identified by authid and type,
 * with an input bar for posting comments or replies, an emoji panel and delete actions. All rows
 * live in one flat `items` list rendered by a MultiTypeAdapter: each CommentBean is followed by
 * any loaded ReplyBean rows and then, when it has replies, a CommentType row that expands, pages
 * or collapses them. In momentMode, a String header row and an Int count row sit at indexes 0 and
 * 1. User actions call DynamicVm or MomentReposity, and LiveData observers splice the results into
 * `items` at positions remembered in replyPosition and loadMorePosition, then notify the adapter
 * and update the counts. initView must run before any data arrives, because it creates `items` and
 * the adapter that the observers write into.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.CommentCountAdapter
import com.quararen.moment.dynamic.adapter.LoadMoreAdapter
import com.quararen.moment.dynamic.adapter.MomentCommentAdapter
import com.quararen.moment.dynamic.adapter.ParentCommentAdapter
import com.quararen.moment.dynamic.adapter.ReplayCommentAdapter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SoftInputUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.AbsComment
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.CommentType
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.emoji.EmotionAdapter
import com.galmeto.emoji.EmotionKindViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.functions.Consumer
import me.drakeet.multitype.MultiTypeAdapter
import java.util.ArrayList

/**
 * Hosts the comment list in a fragment whose view is the dialog_dynamic_comment layout; it is
 * built through newInstance so that initData finds authid and type in its arguments.
 */
class DynamicCommentFragment : BaseFragment<DynamicVm>() {
    private lateinit var type: String
    private lateinit var authid: String

    /**
     * Set once in initView and shares its backing list with `items`, so every edit to `items` must
     * be followed by a matching notify call on this adapter.
     */
    var multiAdapter: MultiTypeAdapter? = null
    /**
     * Flat row list in display order; all the position arithmetic below relies on each CommentBean
     * being followed by its ReplyBean rows and then, when it has replies, exactly one CommentType
     * row.
     */
    lateinit var items: MutableList<Any>
    /**
     * Must be set before initView runs, because it decides whether the header and count rows are
     * registered and whether the placeholder is added at index 0.
     */
    var momentMode = false
    var commentCount = 0
    /**
     * Next comment page to request; starts at 1 and advances only when a full page of pageSize
     * comments arrives.
     */
    var page = 1
    var pageSize = 20
    /**
     * Called with (heat added, new total comment count) after a comment or reply is posted, and
     * with 0 as the first argument after a delete.
     */
    var onCountChange: ((addedHeat: Int, commentCount: Int) -> Unit)? = null

    private val layoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    /**
     * Only the standalone layout toggles the empty view; in momentMode the views are left as they
     * are, which keeps the header row visible even with no comments.
     */
    fun updateEmptyView() {
        if (!momentMode) {
            if (commentCount == 0) {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rcvComment).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rcvComment).visibility = View.VISIBLE
            }
        }
    }

    override fun observeLiveData() {
        // Each page of comments is appended and never replaces earlier rows, so a load-more
        // response extends the list; every arrival also stops and hides the spinner that initView
        // started.
        viewModel.commentListData.observe(this, Observer {
            (requireView().findViewById<ImageView>(R.id.ivLoading)).clearAnimation()
            (requireView().findViewById<ImageView>(R.id.ivLoading)).visibility = View.GONE
            commentCount = it.comment_num
            updateEmptyView()
            // Only a full page advances page: with pageSize 20, a response of 20 rows moves page
            // from 1 to 2 so the next load-more asks for page 2, while 15 rows leave page
            // unchanged. The refresh layout gets finishLoadMoreWithNoMoreData() for a short page and
            // finishLoadMore() otherwise.
            if (it.list.size < pageSize) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                page++
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
            // Each comment whose reply_num is above zero gets a CommentType(0, replyCount) row
            // right after it, which LoadMoreAdapter renders as the expand control; reply_num must
            // parse as an integer or parseInt throws.
            for (item in it.list) {
                items.add(item)
                if (Integer.parseInt(item.reply_num) > 0) {
                    items.add(
                        CommentType(
                            0,
                            Integer.parseInt(item.reply_num)
                        )
                    )
                }
            }
            // The count row is inserted only once, at index 1 right after the header placeholder.
            // On the first page items[1] is a CommentBean, so the total is inserted; on later
            // pages items[1] is already an Int and is left alone; an empty first page leaves only
            // the header, so the count goes in at index 1.
            if (momentMode) {
                requireView().findViewById<RelativeLayout>(R.id.rlTitle).visibility = View.GONE
                if (items.size >= 2) {
                    if (items[1] !is Int) {
                        items.add(1, it.comment_num)
                    }
                } else if (items.size == 1) {
                    items.add(1, it.comment_num)
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvCount)
                    .setText("${commentCount}条评论")
            }
            multiAdapter!!.notifyDataSetChanged()
        })

        // A new top-level comment goes to the top of the comment area: index 0 in the standalone
        // list, whose first row is a comment, or index 2 in momentMode, below the header and count
        // rows.
        viewModel.addCommentData.observe(this, Observer {
            if (items.size == 0) {
                items.add(0, it)
                multiAdapter!!.notifyItemRangeInserted(0, 1)
                requireView().findViewById<RecyclerView>(R.id.rcvComment).smoothScrollToPosition(0)
            } else {
                if (items[0] is CommentBean) {
                    items.add(0, it)
                    multiAdapter!!.notifyItemRangeInserted(0, 1)
                    requireView().findViewById<RecyclerView>(R.id.rcvComment)
                        .smoothScrollToPosition(0)
                } else {
                    items.add(2, it)
                    multiAdapter!!.notifyItemRangeInserted(2, 1)
                    requireView().findViewById<RecyclerView>(R.id.rcvComment)
                        .smoothScrollToPosition(1)
                }
            }
            // The server's comment_num replaces the local total instead of incrementing it, so the
            // displayed count follows the server.
            commentCount = Integer.parseInt(it.comment_num)
            if (onCountChange != null) {
                onCountChange!!.invoke(it.addHeat, commentCount)
            }
            updateEmptyView()
            if (!momentMode) {
                requireView().findViewById<TextView>(R.id.tvCount)
                    .setText("${it.comment_num} 条评论")
            } else {
                // In momentMode the Int at index 1 is updated in place and, if its view holder is
                // on screen, its text is set directly instead of notifying the adapter.
                if (items[1] is Int) {
                    items[1] = Integer.parseInt(it.comment_num)
                }
                var holder =
                    requireView().findViewById<RecyclerView>(R.id.rcvComment)
                        .findViewHolderForAdapterPosition(1)
                if (holder != null && holder is CommentCountAdapter.ViewHolder) {
                    holder.tvCount.text = "\u5171${it.comment_num} 条评论"
                }
                // The moment at position 0 of the separate moment adapter has its heat_num, a
                // numeric string, raised by addHeat; for example "120" plus 5 becomes "125". The
                // result of getViewByPosition is cast to TextView, so it must return a non-null
                // view.
                val hotValueView = adapter.getViewByPosition(0, R.id.tvHotValue) as TextView
                val moment = adapter.getItem(0)!!
                moment.heat_num = (moment.heat_num.toInt() + it.addHeat).toString()
                hotValueView.text = moment.heat_num
            }
        })

        viewModel.addReplyData.observe(this, Observer {
            // replyPosition is the row the user tapped reply on, so the new reply appears directly
            // beneath that comment or reply.
            items.add(replyPosition + 1, it)
            multiAdapter!!.notifyItemRangeInserted(replyPosition + 1, 1)
            commentCount = Integer.parseInt(it.comment_num)
            if (onCountChange != null) {
                onCountChange!!.invoke(it.addHeat, commentCount)
            }
            updateEmptyView()
            if (!momentMode) {
                requireView().findViewById<TextView>(R.id.tvCount)
                    .setText("${it.comment_num} 条评论")
            } else {
                if (items[1] is Int) {
                    items[1] = Integer.parseInt(it.comment_num)
                }
                var holder =
                    requireView().findViewById<RecyclerView>(R.id.rcvComment)
                        .findViewHolderForAdapterPosition(1)
                if (holder != null && holder is CommentCountAdapter.ViewHolder) {
                    holder.tvCount.text = "共${it.comment_num} 条评论"
                }
                val hotValueView = adapter.getViewByPosition(0, R.id.tvHotValue) as TextView
                val moment = adapter.getItem(0)!!
                moment.heat_num = (moment.heat_num.toInt() + it.addHeat).toString()
                hotValueView.text = moment.heat_num
            }
        })


        // The message from the view model is shown in a tip dialog whose positive button navigates
        // to the VipNobleActivity route through PRouter and ARouter.
        viewModel.vipTipData.observe(this, Observer {
            CommonTipDialog.newInstance("", it, true, "成为会员")
                .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        PRouter.navigate(
                            activity,
                            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                        )
                    }
                }).show(childFragmentManager)
        })

        // Copies the reply page into a mutable list so that rows already shown can be dropped
        // before insertion.
        viewModel.replyListData.observe(this, Observer {
            val list = ArrayList<ReplyBean>()
            for (item in it) {
                list.add(item)
            }
            // 去掉重复数据
            var firstReplyIndex = 0
            // firstReplyIndex becomes the index of the first row after the parent comment, found by
            // scanning up from the CommentType row at loadMorePosition; if it equals
            // loadMorePosition, no replies are shown yet and nothing can be a duplicate.
            for (i in loadMorePosition downTo 0) {
                if (items[i] is CommentBean) {
                    firstReplyIndex = i + 1
                    break
                }
            }
            if (loadMorePosition != firstReplyIndex) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    // Each incoming reply is compared against every ReplyBean between the first
                    // reply row and loadMorePosition and is removed when the ids match; the type
                    // check skips the CommentType row at loadMorePosition.
                    for (index in loadMorePosition downTo firstReplyIndex) {
                        if (items[index] is ReplyBean) {
                            if ((items[index] as ReplyBean).id == item.id) {
                                iterator.remove()
                            }
                        }

                        if (index == firstReplyIndex) {
                            break
                        }
                    }
                }
            }

            // Inserting at loadMorePosition pushes the CommentType row down by list.size; for
            // example, with the parent at 3 and the control at 4, twenty replies fill rows 4 to 23
            // and the control moves to 24. The size checked against pageSize below is the page's
            // own size, before duplicates were removed.
            items.addAll(loadMorePosition, list)
            var loadMoreItem = items[loadMorePosition + list.size] as CommentType
            // 不足一页时显示收起，否则显示展开更多
            if (it.size < pageSize) {
                loadMoreItem.type = 2
            } else {
                loadMoreItem.type = 1
            }
            // Only the inserted rows are notified, so the moved CommentType row's holder is
            // relabelled by hand below when it is on screen: type 1 shows the expand-more label
            // with the toggle unselected, and type 2 shows the collapse label with the toggle
            // selected.
            multiAdapter!!.notifyItemRangeInserted(loadMorePosition, list.size)

            var holder =
                requireView().findViewById<RecyclerView>(R.id.rcvComment)
                    .findViewHolderForAdapterPosition(loadMorePosition + list.size)
            if (holder != null && holder is LoadMoreAdapter.ViewHolder) {
                val tvTips = holder.tvTips
                val ivOpenClose = holder.ivOpenClose
                if (loadMoreItem.type == 1) {
                    tvTips.text = "展开更多回复"
                    ivOpenClose.setSelected(false)
                } else {
                    tvTips.text = "收起"
                    ivOpenClose.setSelected(true)
                }
            }
        })

        // Only sets the flag on the first item of the moment adapter's data; no notify call
        // follows.
        viewModel.followData.observe(this, Observer {
            adapter.data.get(0).isfollow = true
        })

        // Deleting the whole moment ends the hosting activity after the toast.
        viewModel.deleteMomentData.observe(this, Observer {
            ToastUtil.show(context, "删除成功")
            activity!!.finish()
        })


    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * Assigned in startLoadingAnimation, which initView calls before any read.
     */
    lateinit var animation: Animation

    /**
     * Reads from the fragment's arguments rather than the bundle passed in; when the keys are
     * missing, the defaults are "0" for authid and "1" for type.
     */
    override fun initData(argments: Bundle?) {
        if (arguments != null) {
            authid = arguments!!.getString("authid", "0")
            type = arguments!!.getString("type", "1")
        }
    }

    override fun requestLayoutId() = R.layout.dialog_dynamic_comment

    /**
     * A String row, so MultiTypeAdapter routes it to MomentCommentAdapter; only its type matters
     * for that routing.
     */
    var placeholder = "0"

    /**
     * Lazy because it needs flRoot from the inflated view; the first access must come after the
     * view exists.
     */
    private val outGiftAniHelper by lazy {
        val rootView = requireView().findViewById<FrameLayout>(R.id.flRoot)
        OutGiftAniHelper(rootView)
    }

    /**
     * Lazy adapter for the moment itself; it is handed to MomentCommentAdapter, and the observers
     * read its item 0 for heat and follow state. The MomentModel callback passed here does
     * nothing.
     */
    private val adapter by lazy {
        createAdapter(
            requireContext(), this, { _: MomentModel -> },
            viewModel,
            layoutManager,
            childFragmentManager, outGiftAniHelper, true
        )
    }

    /**
     * Order matters: the theme and spinner come first, then items and the adapter registrations,
     * then the first page request, so the observers never see an uninitialized items list.
     */
    override fun initView(rootView: View?) {

        applyTheme()
        startLoadingAnimation()
        val loadMoreAdapter = LoadMoreAdapter()
        val commentAdapter = ParentCommentAdapter()
        commentAdapter.setType(type)
        val replayAdapter = ReplayCommentAdapter()
        replayAdapter.setType(type)
        items = ArrayList()
        multiAdapter = MultiTypeAdapter()
        if (momentMode) {
            val titleAdapter = MomentCommentAdapter()
            val countAdapter = CommentCountAdapter()
            titleAdapter.setLayoutManager(layoutManager)
            titleAdapter.setOutGiftAniHelper(outGiftAniHelper)
            titleAdapter.setMomentAdapter(adapter)
            multiAdapter!!.register(String::class.java, titleAdapter)
            // javaObjectType registers boxed Integer, which is the runtime class of an Int stored
            // in a MutableList<Any>, so the count row resolves to CommentCountAdapter.
            multiAdapter!!.register(Int::class.javaObjectType, countAdapter)
            items.add(0, placeholder)
        }

        multiAdapter!!.register(CommentBean::class.java, commentAdapter)
        multiAdapter!!.register(ReplyBean::class.java, replayAdapter)
        multiAdapter!!.register(CommentType::class.java, loadMoreAdapter)

        multiAdapter!!.items = items

        requireView().findViewById<RecyclerView>(R.id.rcvComment).adapter = multiAdapter
        requireView().findViewById<RecyclerView>(R.id.rcvComment).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Fetches the first page with a literal "1"; the page field still holds 1 at this point
        // and is advanced by the observer.
        viewModel.getCommentList(authid, "1", type)

        commentAdapter.setOnClickReply(object : ParentCommentAdapter.OnClickReply {

            // Storing the position and putting "@" in the hint switches the send button into reply
            // mode, because the send handler checks the hint for that "@".
            override fun onReply(position: Int) {
                LogUtil.d("发表回复")
                replyPosition = position
                val commentBean = items[position] as CommentBean
                requireView().findViewById<EditText>(R.id.etInput).hint =  "回复@${commentBean.nickname}:"

                showInput()
            }

            override fun onMore(position: Int) {
                val commentMoreDialog =
                    CommentMoreDialog.newInstance(items[position] as AbsComment)
                commentMoreDialog.setCallback(object : CommentMoreDialog.Callback {
                    @SuppressLint("CheckResult")
                    override fun onDelete(absComment: AbsComment) {
                        // Deletes through the repository directly rather than the view model, and
                        // updates the list in the success callback.
                        ReposityManager.getInstance().getReposity(MomentReposity::class.java).delcomment(absComment.id)
                            .subscribe(Consumer {
                                // After the comment is removed, rows are removed at the same index
                                // until the next CommentBean appears, which drops its reply rows
                                // and its CommentType row; count plus the comment itself gives the
                                // range that is notified.
                                items.removeAt(position)
                                var count = 0
                                for (index in position..items.lastIndex) {
                                    if (items[position] is CommentBean) {
                                        break
                                    }
                                    items.removeAt(position)
                                    count++
                                }
                                // Here the total comes from the server response, unlike reply
                                // deletion below, which decrements locally.
                                commentCount = Integer.parseInt(it.comment_num)
                                multiAdapter!!.notifyItemRangeRemoved(
                                    position,
                                    count + 1
                                )
                                if (!momentMode) {
                                    requireView().findViewById<TextView>(R.id.tvCount)
                                        .setText("${commentCount} 条评论")
                                } else {
                                    var holder =
                                        requireView().findViewById<RecyclerView>(R.id.rcvComment)
                                            .findViewHolderForAdapterPosition(1)
                                    if (holder != null && holder is CommentCountAdapter.ViewHolder) {
                                        holder.tvCount.text = "\u5171${commentCount} 条评论"
                                    }
                                    if (items[1] is Int) {
                                        items[1] = commentCount
                                    }
                                }
                                if (onCountChange != null) {
                                    onCountChange!!.invoke(0, commentCount)
                                }
                                updateEmptyView()
                                ToastUtil.show(context, "删除成功")
                            }, Consumer {
                                ToastUtil.show(context, it.message)
                            })
                    }
                })
                commentMoreDialog.show(this@DynamicCommentFragment.childFragmentManager)
            }


        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)

        // Load-more requests the current value of page, which only the comment list observer
        // advances.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                LogUtil.d("setOnLoadMoreListener")
                viewModel.getCommentList(authid, page.toString(), type)
            }
        })
        replayAdapter.setOnClickReply(object : ReplayCommentAdapter.OnClickReply {
            override fun onReply(position: Int) {
                LogUtil.d("发表回复")
                // Replies to replies use the same reply mode; this row's id is sent to
                // replyComment and the answer is inserted below this row.
                replyPosition = position
                val replyBean = items[position] as ReplyBean
                requireView().findViewById<EditText>(R.id.etInput).hint = "回复@${replyBean.nickname}:"
                showInput()
            }

            override fun onMore(position: Int) {
                val commentMoreDialog =
                    CommentMoreDialog.newInstance(items[position] as AbsComment)
                commentMoreDialog.setCallback(object : CommentMoreDialog.Callback {
                    @SuppressLint("CheckResult")
                    override fun onDelete(absComment: AbsComment) {
                        ReposityManager.getInstance().getReposity(MomentReposity::class.java).delcomment(absComment.id)
                            .subscribe(Consumer {
                                // Deleting a reply removes only its own row; the parent's
                                // CommentType row and its replyCount are not changed.
                                items.removeAt(position)
                                multiAdapter!!.notifyItemRangeRemoved(position, 1)
                                // The count is decremented and shown: in the standalone layout in
                                // tvCount; in momentMode in the count row, whose label is set only
                                // when its holder is on screen.
                                commentCount--
                                if (!momentMode) {
                                    requireView().findViewById<TextView>(R.id.tvCount)
                                        .setText("${commentCount} 条评论")
                                } else {
                                    val holder =
                                        requireView().findViewById<RecyclerView>(R.id.rcvComment)
                                            .findViewHolderForAdapterPosition(1)
                                    if (holder != null && holder is CommentCountAdapter.ViewHolder) {
                                        holder.tvCount.text = "\u5171${commentCount} 条评论"
                                    }
                                    if (items[1] is Int) {
                                        items[1] = commentCount
                                    }
                                }
                                if (onCountChange != null) {
                                    onCountChange!!.invoke(0, commentCount)
                                }

                                updateEmptyView()

                                ToastUtil.show(context, "删除成功")
                            }, Consumer {
                                ToastUtil.show(context, it.message)
                            })
                    }
                })
                commentMoreDialog.show(this@DynamicCommentFragment.childFragmentManager)
            }

        })

        loadMoreAdapter.setOnLoadMore(object : LoadMoreAdapter.OnLoadMore {
            // Called from a collapsed control: it remembers the control's position for the
            // replyListData observer and asks for the first reply page of the nearest CommentBean
            // above it.
            override fun onExpand(position: Int) {
                loadMorePosition = position
                var parentIndex = 0
                for (index in position downTo 0) {
                    if (items[index] is CommentBean) {
                        parentIndex = index
                        break
                    }
                }
                // parentIndex stays 0 if no CommentBean lies above, so this check keeps a header
                // row from being cast.
                if (items[parentIndex] is CommentBean) {
                    val commentBean = items[parentIndex] as CommentBean
                    viewModel.getReplyList(commentBean.id, "1")
                }
            }

            // Works out the next reply page from how many rows separate the control from its
            // parent. For example, parent at 3 and control at 24 give count 22, so page is 22/20 =
            // 1 and page 2 is requested; 42 rows give page 3. Fewer than pageSize rows means no
            // request.
            override fun onLoadMore(position: Int) {
                loadMorePosition = position
                var parentIndex = 0
                var count = 0
                for (index in position downTo 0) {
                    count++
                    if (items[index] is CommentBean) {
                        parentIndex = index
                        break
                    }
                }
                if (count >= pageSize) {
                    val page = count / pageSize
                    LogUtil.d("cpi---> ${page}")
                    val commentBean = items[parentIndex] as CommentBean
                    viewModel.getReplyList(commentBean.id, "${page + 1}")
                }
            }

            // Removes every reply row between the parent comment and this control, then resets the
            // control to type 0 with replyCount set to the number of rows removed.
            override fun onCollapse(position: Int) {
                var parentIndex = 0
                var count = 0
                for (index in position downTo 0) {
                    count++
                    if (items[index] is CommentBean) {
                        // count included both the parent row and the control itself, so
                        // subtracting 2 leaves the reply rows; for a parent at 3 and a control at
                        // 24, count goes from 22 to 20 and parentIndex is 4.
                        parentIndex = index + 1
                        count -= 2
                        break
                    }
                }
                LogUtil.d("点击收起 $parentIndex --- $position")
                // Removing at parentIndex again and again shifts each following row into that
                // slot, so after position - parentIndex removals the control sits at parentIndex.
                for (index in parentIndex..position - 1) {
                    items.removeAt(parentIndex)
                }
                val item = items.get(parentIndex) as CommentType
                item.type = 0
                multiAdapter!!.notifyItemRangeRemoved(parentIndex, position - parentIndex)
                // The holder is relabelled directly with the reply count and an unselected toggle,
                // since only the removal was notified.
                val viewHolder = requireView().findViewById<RecyclerView>(R.id.rcvComment).findViewHolderForAdapterPosition(parentIndex)
                if (viewHolder != null && viewHolder is LoadMoreAdapter.ViewHolder) {
                    val tvTips = viewHolder.tvTips
                    val ivToggle = viewHolder.ivOpenClose
                    if (items[parentIndex] is CommentType) {
                        val item = items[parentIndex] as CommentType
                        item.replyCount = count
                        tvTips.text = "展开${item.replyCount}条更多回复"
                        ivToggle.setSelected(false)
                    }
                }
            }
        })


        // Empty text shows a toast and sends nothing. Otherwise, a hint containing "@" means reply
        // mode targeting items[replyPosition], and any other hint posts a new top-level comment.
        requireView().findViewById<LinearLayout>(R.id.llSend).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val content = requireView().findViewById<EditText>(R.id.etInput).text.toString()
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(context, "请输入评论内容")
                } else {
                    if (requireView().findViewById<EditText>(R.id.etInput)
                            .hint.toString().contains("@")
                    ) {
                        val any = items[replyPosition]
                        if (any is CommentBean) {
                            viewModel.replyComment(any.id, content!!)
                        } else if (any is ReplyBean) {
                            viewModel.replyComment(any.id, content!!)
                        }
                    } else {
                        viewModel.addComment(authid, content!!, type)
                    }
                    // Afterwards the keyboard is hidden and the hint is reset to a text without
                    // "@", so the next send is a new comment unless reply is tapped again.
                    SoftInputUtil.hideSoftInput(requireView().findViewById<EditText>(R.id.etInput))
                    isInputOpen = false
                    requireView().findViewById<EditText>(R.id.etInput).hint = "有爱评论，说点有趣的~"
                    requireView().findViewById<EditText>(R.id.etInput).setText("")
                }
            }

        })

        // Closing is left to whoever set onClose; nothing happens if it is null.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClose?.invoke()
            }
        })

        requireView().findViewById<ImageView>(R.id.ivFaceEmoji).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleEmotionPanel()
            }
        })
        // Tapping the input sets emotionShown to true first so that toggleEmotionPanel takes its
        // hide branch, which closes any emoji panel and opens the keyboard.
        requireView().findViewById<EditText>(R.id.etInput).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isInputOpen = true
                emotionShown = true
                toggleEmotionPanel()
            }

        })

        // Sets the initial send button background: the light drawable only when dark mode is off
        // and type is not "2". onTextChanged below applies the same rule when the text is cleared,
        // and the active drawable while text is present.
        if (!DarkModeManager.isDarkMode()) {
            if (type != "2") {
                (requireView().findViewById<Button>(R.id.btnSend)).setBackgroundResource(R.drawable.moments_comment_btn_out)
            } else {
                (requireView().findViewById<Button>(R.id.btnSend)).setBackgroundResource(R.drawable.dark_moments_comment_btn_out_n)
            }
        } else {
            (requireView().findViewById<Button>(R.id.btnSend)).setBackgroundResource(R.drawable.dark_moments_comment_btn_out_n)
        }
        requireView().findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.length > 0) {
                    (requireView().findViewById<Button>(R.id.btnSend)).setBackgroundResource(R.drawable.moments_comment_btn_out_a)
                } else {
                    if (!DarkModeManager.isDarkMode() && type != "2") {
                        (requireView().findViewById<Button>(R.id.btnSend)).setBackgroundResource(R.drawable.moments_comment_btn_out)
                    } else {
                        (requireView().findViewById<Button>(R.id.btnSend)).setBackgroundResource(R.drawable.dark_moments_comment_btn_out_n)
                    }
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rcvComment)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // On scroll state 1, if the keyboard was open only the flag is cleared;
                    // otherwise the emoji panel is hidden. In both cases the keyboard is hidden in
                    // a posted call and the hint and text are reset, which also leaves reply mode
                    // and discards any draft.
                    if (newState == 1) {
                        //滚动的时候
                        LogUtil.d("onScrollStateChanged-->1")
                        if (isInputOpen) {
                            isInputOpen = false
                        } else {
                            emotionShown = false
                            requireView().findViewById<FrameLayout>(R.id.fmRoot).visibility =
                            View.GONE
                        }
                        requireView().findViewById<EditText>(R.id.etInput).post(object : Runnable{
                            override fun run() {
                                SoftInputUtil.hideSoftInput(requireView().findViewById<EditText>(R.id.etInput))
                            }
                        })
                        requireView().findViewById<EditText>(R.id.etInput).hint = "有爱评论，说点有趣的~"
                        requireView().findViewById<EditText>(R.id.etInput).setText("")
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }
            })
    }

    /**
     * Row indexes captured on tap and read later by the send handler and by the addReplyData and
     * replyListData observers; rows inserted or removed in between shift what these point at.
     */
    var replyPosition = 0
    var loadMorePosition = 0


    var isInputOpen = false
    /**
     * Does nothing while the emoji container is visible; otherwise it focuses the input and opens
     * the keyboard in a posted call, so the call runs after the focus request is handled.
     */
    fun showInput() {
        if (requireView().findViewById<FrameLayout>(R.id.fmRoot).isShown) {
            return
        }
        isInputOpen = true
        requireView().findViewById<EditText>(R.id.etInput).requestFocus()
        requireView().findViewById<EditText>(R.id.etInput).post(object : Runnable {
            override fun run() {
                SoftInputUtil.showSoftInput(requireView().findViewById<EditText>(R.id.etInput))
            }
        })
    }

    var onClose: (() -> Unit)? = null


    /**
     * Created on first demand and kept across toggles; emotionShown tracks whether
     * toggleEmotionPanel last showed the panel.
     */
    var emotionPager: EmotionKindViewPager? = null
    var emotionShown = false
    /**
     * Alternates between the emoji panel and the keyboard, swapping the face icon and hiding the
     * other input method on each switch.
     */
    fun toggleEmotionPanel() {
        if (!emotionShown) {
            isInputOpen = false
            emotionShown = true
        requireView().findViewById<ImageView>(R.id.ivFaceEmoji).setImageResource(R.drawable.chat_btn_expression_keyboard_n)
            SoftInputUtil.hideSoftInput(requireView().findViewById<EditText>(R.id.etInput))
            //实例化表情面板
            if (emotionPager == null || requireView().findViewById<FrameLayout>(R.id.fmRoot).childCount == 0) {
                // The pager is created and added to fmRoot at 220 dp height when none exists or
                // fmRoot has no child, which covers a container freshly inflated after the view is
                // rebuilt; setup links the pager to the input field. Both branches show the panel
                // after a 100 ms delay.
                MainThreadHelper.postDelayed(Runnable {
                    emotionPager = EmotionKindViewPager(requireContext())
                    requireView().findViewById<FrameLayout>(R.id.fmRoot).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fmRoot)
                        .addView(emotionPager)
                    val lp = emotionPager!!.layoutParams
                    lp.height = ScreenUtils.dip2px(context, 220f)
                    emotionPager!!.layoutParams = lp
                    emotionPager!!.setup(
                        childFragmentManager,
                        requireView().findViewById<EditText>(R.id.etInput)
                    )
                }, 100)

            } else {
                MainThreadHelper.postDelayed(Runnable {
                    requireView().findViewById<FrameLayout>(R.id.fmRoot).visibility = View.VISIBLE
                    emotionPager!!.visibility = View.VISIBLE
                }, 100)
            }
        } else {
            // The container is hidden before showInput is called because showInput returns early
            // while fmRoot is shown.
            emotionShown = false
            requireView().findViewById<ImageView>(R.id.ivFaceEmoji).setImageResource(R.drawable.ic_face_input)
            emotionPager?.visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fmRoot).visibility = View.GONE
            showInput()
        }
    }


    /**
     * Clears the flag and hides the keyboard before the fragment pauses.
     */
    override fun onPause() {
        isInputOpen = false
        SoftInputUtil.hideActivitySoftInput(activity)
        super.onPause()
    }

    override fun onDestroyView() {
        // applyTheme sets this shared static flag for night styling; resetting it here returns
        // other users of EmotionAdapter to day mode.
        EmotionAdapter.isNightMode = false
        super.onDestroyView()
    }


    /**
     * Type "2" or the app's dark mode selects the night drawables and colours, including
     * EmotionAdapter's static night flag; otherwise the day set is applied.
     */
    fun applyTheme() {
        if (type == "2" || DarkModeManager.isDarkMode()) {
            EmotionAdapter.isNightMode = true
            requireView().findViewById<RelativeLayout>(R.id.rlTitle)
                .setBackgroundResource(R.drawable.rect_white_top_15_night)
            requireView().findViewById<TextView>(R.id.tvCount)
                .setTextColor(
                    requireContext().getResources()
                        .getColor(R.color.color_comment_text_normal_night)
                )
            requireView().findViewById<ImageView>(R.id.ivClose)
                .setImageResource(R.drawable.moments_comment_btn_close_night)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<LinearLayout>(R.id.llEmpty)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<RecyclerView>(R.id.rcvComment)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<ClassicsHeader>(R.id.header)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<ClassicsFooter>(R.id.footer)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<LinearLayout>(R.id.llInputMsg)
                .setBackgroundResource(R.color.color_back_normal_night)
            requireView().findViewById<LinearLayout>(R.id.llInput)
                .setBackgroundResource(R.drawable.rect_white_round_20_night)
            requireView().findViewById<FrameLayout>(R.id.fmRoot)
                .setBackgroundResource(R.color.color_four_back_night)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlTitle)
                .setBackgroundResource(R.drawable.rect_white_top_15)
            (requireView().findViewById<TextView>(R.id.tvCount))
                .setTextColor(
                    requireContext().getResources()
                        .getColor(R.color.color_comment_text_normal)
                )
            requireView().findViewById<ImageView>(R.id.ivClose)
                .setImageResource(R.drawable.moments_comment_btn_close)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<LinearLayout>(R.id.llEmpty)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<RecyclerView>(R.id.rcvComment)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<ClassicsHeader>(R.id.header)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<ClassicsFooter>(R.id.footer)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<LinearLayout>(R.id.llInputMsg)
                .setBackgroundResource(R.color.color_back_normal)
            requireView().findViewById<LinearLayout>(R.id.llInput)
                .setBackgroundResource(R.drawable.rect_white_round_20)
            requireView().findViewById<FrameLayout>(R.id.fmRoot)
                .setBackgroundResource(R.color.color_four_back)
        }
    }


    companion object {
        /**
         * Puts authid and type into the arguments that initData reads.
         */
        fun newInstance(authid: String, type: String) =
            DynamicCommentFragment().apply {
                arguments = Bundle().apply {
                    putString("authid", authid)
                    putString("type", type)
                }
            }
    }

    /**
     * Spins ivLoading around its centre once every 400 ms, at a steady rate and without end, until
     * the comment list observer clears it.
     */
    fun startLoadingAnimation() {
        animation = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 400
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = RotateAnimation.INFINITE
        (requireView().findViewById<ImageView>(R.id.ivLoading)).startAnimation(animation)
    }
}
