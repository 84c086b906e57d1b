package com.galmeto.base.service.moment

import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.GiftBean
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.service.BaseReposity
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

/** The moments' server calls: lists, likes, follows, comments and replies, shares and gifts. */
class MomentReposity : BaseReposity() {
    /** A page of moments; last_id is "-1" on the last page. */
    class MomentPage {
        var list: List<MomentModel> = emptyList()
        var last_id = "-1"
    }

    class VideoPage {
        var list: List<MomentVideo> = emptyList()
        var last_id = "-1"
    }

    class LikeResult {
        var is_like = false
        var like_num = 0
        var heat_num = "0"
        /** Coins the like won, 0 for none. */
        var addcoin = 0
    }

    class CommentPage {
        var comment_num = 0
        var list: List<CommentBean> = emptyList()
    }

    class CommentCount {
        var comment_num = "0"
    }

    /** Moments sorted by sort ("hot", "new" or "like"), of one author or topic when given. */
    fun momentList(page: Int, touid: String, topicId: String, sort: String): Observable<MomentPage> =
        post("/moment/list", MomentPage::class.java, "page" to page, "touid" to touid, "topic_id" to topicId, "sort" to sort)

    fun topicMoments(page: Int, topicId: String, sort: String): Observable<MomentPage> =
        post("/moment/topicMoments", MomentPage::class.java, "page" to page, "topic_id" to topicId, "sort" to sort)

    fun videoList(page: Int): Observable<VideoPage> = post("/moment/videos", VideoPage::class.java, "page" to page)

    /** Likes the moment, or takes the like back when it is liked. */
    fun like(authid: String): Observable<LikeResult> = post("/moment/like", LikeResult::class.java, "authid" to authid)

    fun follow(touid: Int, follow: Boolean): Observable<Any> =
        post("/moment/follow", Any::class.java, "touid" to touid, "type" to if (follow) 1 else 0)

    fun deleteMoment(authid: String): Observable<Any> = post("/moment/delete", Any::class.java, "authid" to authid)

    fun shareInfo(authid: String): Observable<MomentShare> = post("/moment/shareInfo", MomentShare::class.java, "authid" to authid)

    fun confirmShare(authid: String, authRandStr: String): Observable<MomentModel> =
        post("/moment/share", MomentModel::class.java, "authid" to authid, "authRandStr" to authRandStr)

    fun commentList(authid: String, page: String, type: String): Observable<CommentPage> =
        post("/moment/comments", CommentPage::class.java, "authid" to authid, "page" to page, "type" to type)

    fun addComment(authid: String, content: String, type: String): Observable<CommentBean> =
        post("/moment/comment", CommentBean::class.java, "authid" to authid, "content" to content, "type" to type)

    fun replyComment(id: String, content: String): Observable<ReplyBean> =
        post("/moment/reply", ReplyBean::class.java, "id" to id, "content" to content)

    fun replyList(id: String, page: String): Observable<List<ReplyBean>> =
        post("/moment/replies", object : TypeToken<List<ReplyBean>>() {}.type, "id" to id, "page" to page)

    /** Deletes one's own comment (with its replies) or reply. */
    fun delcomment(id: String): Observable<CommentCount> = post("/moment/delComment", CommentCount::class.java, "id" to id)

    fun outRoomGifts(): Observable<List<GiftBean>> = post("/gift/outRoomList", object : TypeToken<List<GiftBean>>() {}.type)

    /** Sends a gift to touid for the moment authid; type "2" from a moment, "5" from a video. */
    fun sendOutRoomGift(touid: String, type: String, authid: String, giftId: Int): Observable<OutGiftWrap.Result> =
        post("/gift/outRoomSend", OutGiftWrap.Result::class.java, "touid" to touid, "type" to type, "authid" to authid, "gift_id" to giftId)

    /** The room of the anchor uid, to enter it. */
    fun enterRoom(anchorUid: Int): Observable<com.galmeto.base.comvm.EnterRoomVm.EnterRoomWrap> =
        post("/room/enterByUid", com.galmeto.base.comvm.EnterRoomVm.EnterRoomWrap::class.java, "anchor_uid" to anchorUid)
}
