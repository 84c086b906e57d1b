// The stand-in backend's live-room endpoints: safety charms and props, sharing a room, preset
// phrases and their statistics.
package server

/** A kind of safety charm (its prop id) and the gifts it can guard. */
class SafetyCharm {
    var pid = ""
    var words = ""
    var gifts = ArrayList<String>()
}

class Gift {
    var id = ""
    var grab_name = ""
}

/** A prop in a user's bag: [prid] is the bag entry, [pid] its kind. */
class BagProp {
    var prid = 0
    var uid = 0
    var pid = ""
    var count = 0
}

/** A charm in use: it guards [gift] for [uid] in [roomId] until [expire] (epoch seconds). */
class SafetyUse {
    var uid = 0
    var roomId = ""
    var gift = ""
    var pid = ""
    var expire = 0L
}

class ShareText {
    var type = ""
    var title = ""
    var desc = ""
}

/** The live-room part of the server's state. */
class LiveState {
    var gifts = ArrayList<Gift>()
    var safetyCharms = ArrayList<SafetyCharm>()
    var bag = ArrayList<BagProp>()
    val safetyUses = ArrayList<SafetyUse>()
    var shareTexts = ArrayList<ShareText>()
    /** Shares that earn the medal "花心". */
    var medalShares = 3
    /** uid → the hosts whose rooms the user shared. */
    val shares = HashMap<Int, ArrayList<String>>()
    var keySpeech = ArrayList<String>()
    /** "tag/kind" → count ("jp"|"lv", "1" shown, "2" tapped). */
    val speechStats = HashMap<String, Int>()
    /** Gifts sent over the room socket. */
    val socketGifts = ArrayList<SocketGift>()
}

object LiveApi {
    private const val DAY = 24 * 3600L

    fun register(server: StubServer) {
        val live = { server.state.live }
        server.route("/gift/chooseSafetyGrab") { request ->
            server.state.loggedIn(request)
            val charm = live().safetyCharms.firstOrNull { it.pid == request.param("pid") } ?: throw ApiError(404, "平安符不存在")
            val list = live().gifts.filter { it.id in charm.gifts }
            mapOf("data" to mapOf("list" to list, "words" to charm.words))
        }
        server.route("/gift/useprop") { request ->
            val user = server.state.loggedIn(request)
            val roomId = request.param("roomId")
            if (roomId.isEmpty()) throw ApiError(400, "请先进入直播间")
            val prop = live().bag.firstOrNull { it.prid == request.int("prid") && it.uid == user.uid } ?: throw ApiError(404, "道具不存在")
            if (prop.count <= 0) throw ApiError(410, "道具数量不足")
            val gift = request.param("chooseId")
            val charm = live().safetyCharms.firstOrNull { it.pid == prop.pid } ?: throw ApiError(400, "该道具不能使用")
            if (gift !in charm.gifts) throw ApiError(400, "该礼物不能使用平安符")
            prop.count--
            val use = SafetyUse().also {
                it.uid = user.uid; it.roomId = roomId; it.gift = gift; it.pid = prop.pid
                it.expire = System.currentTimeMillis() / 1000 + DAY
            }
            live().safetyUses.add(use)
            mapOf("safty_expire_time" to use.expire)
        }
        server.route("/room/wxShareTitle") { request ->
            val text = live().shareTexts.firstOrNull { it.type == request.param("type") } ?: throw ApiError(404, "没有该分享内容")
            mapOf("title" to text.title, "desc" to text.desc, "shareUrl" to request.base + "/web/share/" + text.type)
        }
        server.route("/room/sharecallback") { request ->
            val user = server.state.loggedIn(request)
            if (request.int("myUid") != user.uid) throw ApiError(403, "只能为自己记录分享")
            val hosts = live().shares.getOrPut(user.uid) { ArrayList() }
            hosts.add(request.param("auid"))
            mapOf("isYaMedals" to (hosts.size == live().medalShares))
        }
        server.route("/room/getKeySpeech") { live().keySpeech }
        server.route("/user/speechStatistics") { request ->
            server.state.loggedIn(request)
            val tag = request.param("tag")
            val kind = request.param("kind")
            if (tag !in listOf("jp", "lv") || kind !in listOf("1", "2")) throw ApiError(400, "统计参数错误")
            live().speechStats.merge("$tag/$kind", 1, Int::plus)
            null
        }
    }
}
