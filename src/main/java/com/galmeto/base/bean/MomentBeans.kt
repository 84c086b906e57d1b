package com.galmeto.base.bean

/** What the server gives for sharing a moment. */
class MomentShare {
    var authRandStr = ""
    var title = ""
    var desc = ""
    var avatar = ""
}

/** A comment or a reply. */
open class AbsComment {
    var id = ""
    var uid = ""
    var nickname = ""
    var avatar = ""
    var content = ""
    /** The moment's comment count after this one was added. */
    var comment_num = "0"
    /** The heat this comment added to the moment. */
    var addHeat = 0
}

class CommentBean : AbsComment() {
    var reply_num = "0"
}

class ReplyBean : AbsComment() {
    var comment_id = ""
    var to_nickname = ""
}

/**
 * The row under a comment that opens its replies: type 0 collapsed ("展开N条更多回复"), 1 some
 * shown and more to load, 2 all shown ("收起").
 */
class CommentType(var type: Int, var replyCount: Int)

/** A gift that can be sent outside a room. */
class GiftBean {
    var id = 0
    var name = ""
    var price = 0
}

/** A sent gift: the server's result and the gift. */
class OutGiftWrap(val result: Result, val bean: GiftBean) {
    class Result {
        var addHeat = 0
        var gift_num = 0
    }
}
