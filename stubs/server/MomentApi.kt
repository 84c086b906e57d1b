// The stand-in backend's moments: moment lists and videos (pages of 5 from page 0, last_id "-1"
// on the last), likes (a first like may win the moment's coins), follows, deletes, shares,
// comments and replies (pages of 20 from page 1), gifts outside rooms and entering a live
// author's room.
package server

class MomentRow {
    var authid = ""
    var uid = 0
    var nickname = ""
    var avatar = ""
    var content = ""
    /** "1" pictures, "2" a video. */
    var mine_type = "1"
    var pic_path = ArrayList<String>()
    var video_path = ""
    var cover = ""
    var topic_id = ""
    var topic = ""
    /** 2 once approved. */
    var status = 2
    var time = 0L
    var heat = 0
    var likers = ArrayList<Int>()
    /** Coins the first like of each user wins, 0 for none. */
    var reward_coins = 0
    var rewarded = ArrayList<Int>()
    var share_num = 0
    var gift_num = 0
}

class MomentComment {
    var id = ""
    var authid = ""
    var uid = 0
    var nickname = ""
    var content = ""
    var time = 0L
}

class MomentReply {
    var id = ""
    var comment_id = ""
    var uid = 0
    var nickname = ""
    var to_nickname = ""
    var content = ""
    var time = 0L
}

class OutRoomGift {
    var id = 0
    var name = ""
    var price = 0
}

object MomentApi {
    private const val PAGE = 5
    private const val COMMENT_PAGE = 20

    fun register(server: StubServer) {
        server.route("/moment/list") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            val touid = r.params["touid"].orEmpty()
            val topic = r.params["topic_id"].orEmpty()
            page(s, me, sorted(s.moments.filter { (touid.isEmpty() || it.uid.toString() == touid) && (topic.isEmpty() || it.topic_id == topic) }, r.params["sort"]), r.int("page"))
        }
        server.route("/moment/topicMoments") { r ->
            val s = server.state
            val topic = r.param("topic_id")
            page(s, s.loggedIn(r), sorted(s.moments.filter { topic == "0" || it.topic_id == topic }, r.params["sort"]), r.int("page"))
        }
        server.route("/moment/videos") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            val all = s.moments.filter { it.mine_type == "2" }.sortedByDescending { it.time }
            val rows = all.drop(r.int("page") * PAGE).take(PAGE)
            mapOf("list" to rows.map { video(s, me, it) }, "last_id" to lastId(all, rows))
        }
        server.route("/moment/like") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            val m = moment(s, r)
            var addcoin = 0
            if (m.likers.remove(me.uid)) {
                m.heat -= 1
            } else {
                m.likers.add(me.uid)
                m.heat += 1
                if (m.reward_coins > 0 && me.uid !in m.rewarded) {
                    m.rewarded.add(me.uid)
                    addcoin = m.reward_coins
                }
            }
            mapOf("is_like" to (me.uid in m.likers), "like_num" to m.likers.size, "heat_num" to m.heat.toString(), "addcoin" to addcoin)
        }
        server.route("/moment/follow") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            val touid = r.int("touid")
            if (touid == me.uid) throw ApiError(400, "不能关注自己")
            s.follows.removeAll { it.from == me.uid && it.to == touid }
            if (r.param("type") == "1") s.follows.add(Follow().apply { from = me.uid; to = touid })
            mapOf("isfollow" to s.follows.any { it.from == me.uid && it.to == touid })
        }
        server.route("/moment/delete") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            val m = moment(s, r)
            if (m.uid != me.uid) throw ApiError(400, "只能删除自己的动态")
            val comments = s.momentComments.filter { it.authid == m.authid }.map { it.id }
            s.momentReplies.removeAll { it.comment_id in comments }
            s.momentComments.removeAll { it.authid == m.authid }
            s.moments.remove(m)
            mapOf("authid" to m.authid)
        }
        server.route("/moment/shareInfo") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            val m = moment(s, r)
            if (m.status != 2) throw ApiError(400, "未审核通过的动态不能进行分享")
            val token = "share-${m.authid}-${me.uid}-${s.momentNextId++}"
            s.momentShareTokens.add(token)
            mapOf("authRandStr" to token, "title" to "${m.nickname}的动态", "desc" to m.content, "avatar" to m.avatar)
        }
        server.route("/moment/share") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            val m = moment(s, r)
            val token = r.param("authRandStr")
            if (!token.startsWith("share-${m.authid}-${me.uid}-") || !s.momentShareTokens.remove(token)) throw ApiError(400, "分享凭证无效")
            m.share_num += 1
            m.heat += 3
            moment(s, me, m)
        }
        server.route("/moment/comments") { r ->
            val s = server.state
            s.loggedIn(r)
            val m = moment(s, r)
            val all = s.momentComments.filter { it.authid == m.authid }.sortedByDescending { it.time }
            val rows = all.drop((r.int("page") - 1) * COMMENT_PAGE).take(COMMENT_PAGE)
            mapOf("comment_num" to commentCount(s, m.authid), "list" to rows.map { comment(s, it) })
        }
        server.route("/moment/comment") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            val m = moment(s, r)
            val content = r.param("content").trim()
            if (content.isEmpty()) throw ApiError(400, "请输入评论内容")
            val c = MomentComment().apply {
                id = "c${s.momentNextId++}"; authid = m.authid; uid = me.uid; nickname = me.nickname; this.content = content; time = s.momentNextId.toLong() + 1_000_000
            }
            s.momentComments.add(c)
            m.heat += 2
            comment(s, c) + mapOf("comment_num" to commentCount(s, m.authid).toString(), "addHeat" to 2)
        }
        server.route("/moment/reply") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            val id = r.param("id")
            val content = r.param("content").trim()
            if (content.isEmpty()) throw ApiError(400, "请输入评论内容")
            val toReply = s.momentReplies.firstOrNull { it.id == id }
            val parent = s.momentComments.firstOrNull { it.id == (toReply?.comment_id ?: id) } ?: throw ApiError(404, "评论不存在")
            val reply = MomentReply().apply {
                this.id = "r${s.momentNextId++}"; comment_id = parent.id; uid = me.uid; nickname = me.nickname
                to_nickname = toReply?.nickname ?: ""; this.content = content; time = s.momentNextId.toLong() + 1_000_000
            }
            s.momentReplies.add(reply)
            s.moments.firstOrNull { it.authid == parent.authid }?.let { it.heat += 1 }
            reply(reply) + mapOf("comment_num" to commentCount(s, parent.authid).toString(), "addHeat" to 1)
        }
        server.route("/moment/replies") { r ->
            val s = server.state
            s.loggedIn(r)
            val id = r.param("id")
            s.momentReplies.filter { it.comment_id == id }.sortedBy { it.time }
                .drop((r.int("page") - 1) * COMMENT_PAGE).take(COMMENT_PAGE).map { reply(it) }
        }
        server.route("/moment/delComment") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            val id = r.param("id")
            val c = s.momentComments.firstOrNull { it.id == id }
            val reply = s.momentReplies.firstOrNull { it.id == id }
            val owner = c?.uid ?: reply?.uid ?: throw ApiError(404, "评论不存在")
            if (owner != me.uid) throw ApiError(400, "只能删除自己的评论")
            val authid = if (c != null) {
                s.momentReplies.removeAll { it.comment_id == c.id }
                s.momentComments.remove(c)
                c.authid
            } else {
                s.momentReplies.remove(reply)
                s.momentComments.first { it.id == reply!!.comment_id }.authid
            }
            mapOf("comment_num" to commentCount(s, authid).toString())
        }
        server.route("/gift/outRoomList") { r ->
            server.state.loggedIn(r)
            server.state.outRoomGifts
        }
        server.route("/gift/outRoomSend") { r ->
            val s = server.state
            val me = s.loggedIn(r)
            if (r.int("touid") == me.uid) throw ApiError(400, "不能给自己赠送礼物")
            val gift = s.outRoomGifts.firstOrNull { it.id == r.int("gift_id") } ?: throw ApiError(404, "礼物不存在")
            val m = moment(s, r)
            m.gift_num += 1
            m.heat += gift.price
            mapOf("addHeat" to gift.price, "gift_num" to m.gift_num)
        }
        server.route("/room/enterByUid") { r ->
            val s = server.state
            s.loggedIn(r)
            val anchor = r.int("anchor_uid")
            if (anchor !in s.liveAnchors) throw ApiError(404, "主播已下播")
            val nickname = s.moments.firstOrNull { it.uid == anchor }?.nickname ?: ""
            mapOf("liveModel" to mapOf("room_id" to anchor, "host" to mapOf("uid" to anchor.toString(), "username" to nickname)),
                "enterModel" to mapOf("room_id" to anchor, "pull_url" to "${r.base}/live/$anchor"))
        }
    }

    private fun moment(s: State, r: Request) = s.moments.firstOrNull { it.authid == r.param("authid") } ?: throw ApiError(404, "动态不存在")

    private fun sorted(rows: List<MomentRow>, sort: String?) = when (sort) {
        "new" -> rows.sortedWith(compareByDescending<MomentRow> { it.time }.thenBy { it.authid })
        "like" -> rows.sortedWith(compareByDescending<MomentRow> { it.likers.size }.thenBy { it.authid })
        else -> rows.sortedWith(compareByDescending<MomentRow> { it.heat }.thenBy { it.authid })
    }

    private fun lastId(all: List<MomentRow>, rows: List<MomentRow>) =
        if (rows.isEmpty() || all.last() === rows.last()) "-1" else rows.last().authid

    private fun page(s: State, me: User, all: List<MomentRow>, page: Int): Map<String, Any> {
        val rows = all.drop(page * PAGE).take(PAGE)
        return mapOf("list" to rows.map { moment(s, me, it) }, "last_id" to lastId(all, rows))
    }

    private fun commentCount(s: State, authid: String): Int {
        val ids = s.momentComments.filter { it.authid == authid }.map { it.id }
        return ids.size + s.momentReplies.count { it.comment_id in ids }
    }

    private fun moment(s: State, me: User, m: MomentRow) = mapOf(
        "authid" to m.authid, "uid" to m.uid.toString(), "nickname" to m.nickname, "avatar" to m.avatar, "content" to m.content,
        "mine_type" to m.mine_type, "pic_path" to m.pic_path, "video_path" to m.video_path, "topic_id" to m.topic_id,
        "topic" to m.topic, "status" to m.status, "like_num" to m.likers.size, "heat_num" to m.heat.toString(),
        "comment_num" to commentCount(s, m.authid), "share_num" to m.share_num, "gift_num" to m.gift_num,
        "isfollow" to s.follows.any { it.from == me.uid && it.to == m.uid }, "is_like" to (me.uid in m.likers), "on_live" to (m.uid in s.liveAnchors))

    private fun video(s: State, me: User, m: MomentRow) = mapOf(
        "authid" to m.authid, "uid" to m.uid.toString(), "nickname" to m.nickname, "avatar" to m.avatar, "content" to m.content,
        "video_path" to m.video_path, "cover" to m.cover, "like_num" to m.likers.size, "gift_num" to m.gift_num,
        "is_like" to (me.uid in m.likers), "on_live" to (m.uid in s.liveAnchors))

    private fun comment(s: State, c: MomentComment) = mapOf("id" to c.id, "uid" to c.uid.toString(), "nickname" to c.nickname,
        "content" to c.content, "reply_num" to s.momentReplies.count { it.comment_id == c.id }.toString())

    private fun reply(r: MomentReply) = mapOf("id" to r.id, "comment_id" to r.comment_id, "uid" to r.uid.toString(),
        "nickname" to r.nickname, "to_nickname" to r.to_nickname, "content" to r.content)
}
