package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException

/** The moments' server work for the moment lists, a moment's page and its comments. */
@SuppressLint("CheckResult")
class DynamicVm(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    /** A like's answer: the moment (changed in place) and what the like won. */
    class MomentLikeWrap(val moment: MomentModel, val likeResult: MomentReposity.LikeResult)

    private val repo get() = getRepo(MomentReposity::class.java)

    /** Each page of a moment list; null when it could not be had. */
    val momentListLiveData = MutableLiveData<MomentReposity.MomentPage?>()
    val commentListData = MutableLiveData<MomentReposity.CommentPage>()
    val addCommentData = MutableLiveData<CommentBean>()
    val addReplyData = MutableLiveData<ReplyBean>()
    /** A refusal that only members pass (server code 403), with the server's message. */
    val vipTipData = MutableLiveData<String>()
    val replyListData = MutableLiveData<List<ReplyBean>>()
    /** The list position of a moment whose author is now followed. */
    val followData = MutableLiveData<Int>()
    val deleteMomentData = MutableLiveData<MomentModel>()

    private fun fail(e: Throwable) {
        if (e is RenovaceException && e.a() == 403) vipTipData.value = e.message else e.message.asToast()
    }

    fun fetchMomentList(page: Int, sort: String) = loadMoments(page, "", "", sort, "")

    /** A page of all moments (or one author's, one topic's when given). */
    fun loadMoments(page: Int, touid: String, topicId: String, sort: String, tag: String) {
        repo.momentList(page, touid, topicId.ifEmpty { tag }, sort)
            .subscribe({ momentListLiveData.value = it }, { momentListLiveData.value = null; fail(it) })
    }

    /** A page of one topic's moments. */
    fun loadTopicMoments(page: Int, touid: String, topicId: String, sort: String, tag: String) {
        repo.topicMoments(page, topicId.ifEmpty { tag }, sort)
            .subscribe({ momentListLiveData.value = it }, { momentListLiveData.value = null; fail(it) })
    }

    fun likeMoment(moment: MomentModel, call: LifeCircleCall<MomentLikeWrap>) {
        repo.like(moment.authid).subscribe({
            moment.setIs_like(it.is_like)
            moment.like_num = it.like_num
            moment.heat_num = it.heat_num
            call.onResult(MomentLikeWrap(moment, it))
        }, ::fail)
    }

    fun follow(follow: Boolean, touid: Int, position: Int) {
        repo.follow(touid, follow).subscribe({ followData.value = position }, ::fail)
    }

    fun deleteMoment(moment: MomentModel) {
        repo.deleteMoment(moment.authid).subscribe({ deleteMomentData.value = moment }, ::fail)
    }

    fun getShareInfo(moment: MomentModel, call: LifeCircleCall<MomentShare>) {
        repo.shareInfo(moment.authid).subscribe({ call.onResult(it) }, ::fail)
    }

    /** Tells the server the moment was shared; the moment takes the server's counts. */
    fun confirmShare(moment: MomentModel, authRandStr: String, call: LifeCircleCall<MomentModel>) {
        repo.confirmShare(moment.authid, authRandStr).subscribe({
            moment.share_num = it.share_num
            moment.heat_num = it.heat_num
            call.onResult(moment)
        }, ::fail)
    }

    fun getCommentList(authid: String, page: String, type: String) {
        repo.commentList(authid, page, type).subscribe({ commentListData.value = it }, ::fail)
    }

    fun getReplyList(id: String, page: String) {
        repo.replyList(id, page).subscribe({ replyListData.value = it }, ::fail)
    }

    fun replyComment(id: String, content: String) {
        repo.replyComment(id, content).subscribe({ addReplyData.value = it }, ::fail)
    }

    fun addComment(authid: String, content: String, type: String) {
        repo.addComment(authid, content, type).subscribe({ addCommentData.value = it }, ::fail)
    }
}
