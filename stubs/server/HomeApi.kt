// The stand-in backend's main-screen, home-list, friend-card, first-charge, sign-in and youth
// endpoints, computed from State (rooms, friendCards, homeUsers).
package server

/** A live room in the home lists; types are the list pages it is on ("lt", "cy", "jy", "zx"; "top"/"bottom" in the hot header). */
class Room {
    var room_id = 0
    var anchor_uid = 0
    var username = ""
    var avatar = ""
    var live = true
    var types = ArrayList<String>()
    var address = ""
}

class FriendCard {
    var auid = 0
    var nickname = ""
    var avatar = ""
    var imgs = ArrayList<String>()
    var far = 0.0
}

/** What the home screens keep per user. */
class HomeUser {
    /** The youth-mode password; youth mode is on while it is set. */
    var youthPassword: String? = null
    var newX = false
    var newAnchorTJ = false
    var isluckydraw = false
    var inviteAuid: String? = null
    var organizeUserType = 0
    var isManager = false
    /** Friend cards left to see for free; cardsSeen counts the ones handed out. */
    var freeCards = 3
    var cardsSeen = 0
    var unlockTimes = 0
    var unlocked = ArrayList<String>()
    /** First-charge offer: cid, price and original price (yuan), tip, seconds left at the lower price. */
    var xbCharge = false
    var recharged = false
    var offerCid = 1
    var offerCash = 6
    var offerBaseCash = 28
    var offerMsg = ""
    var offerLeftTime = 0
    var showDailyDraw = false
    /** Sign-in: popup_type (1 asks to sign, 2 signed with a timed reward, 3 done), seconds to the next reward. */
    var signPopupType = 3
    var signSurplusTime = 0
    var signedDays = 0
    var giftType = 1
    var emulatorAllowed = true
    var versionCode = "0"
}

object HomeApi {
    private lateinit var server: StubServer
    private val state get() = server.state

    fun home(uid: Int): HomeUser = state.homeUsers.getOrPut(uid.toString()) { HomeUser() }

    /** What the login answer carries for the main screen. */
    fun loginFields(user: User): Map<String, Any?> = home(user.uid).let {
        mapOf("openAdolescent" to (it.youthPassword != null), "newX" to it.newX, "newAnchorTJ" to it.newAnchorTJ,
            "isluckydraw" to it.isluckydraw, "jyInviteInfo" to it.inviteAuid?.let { a -> mapOf("auid" to a, "is_jylive" to 1) })
    }

    private fun room(r: Room) = mapOf("room_id" to r.room_id, "host" to mapOf("uid" to r.anchor_uid.toString(), "username" to r.username, "avatar" to r.avatar),
        "lbs" to mapOf("address" to r.address), "is_push" to 0, "online_live" to if (r.live) "1" else "0")

    private fun offer(h: HomeUser) = mapOf("canRecharge" to if (h.recharged || !h.xbCharge) 0 else 1, "cash" to h.offerCash,
        "baseCash" to h.offerBaseCash, "msg" to h.offerMsg, "cid" to h.offerCid, "package_left_time" to h.offerLeftTime)

    fun register(server: StubServer) {
        this.server = server
        // main screen
        server.route("/main/version") { state.loggedIn(it); mapOf("code" to home(it.int("uid")).versionCode, "content" to "新版本", "url" to it.base + "/static/app.apk") }
        server.route("/main/signList") { val h = home(state.loggedIn(it).uid); mapOf("days" to (1..7).map { d -> "第${d}天" }, "signed_days" to h.signedDays, "today_signed" to (h.signPopupType == 3)) }
        server.route("/main/activeInfo") { state.loggedIn(it); mapOf("title" to "", "href" to "") }
        server.route("/main/userInfo") { val u = state.loggedIn(it); mapOf("uid" to u.uid, "nickname" to u.nickname, "avatar" to u.avatar, "level" to 1, "is_manager" to if (home(u.uid).isManager) 1 else 0) }
        server.route("/main/giftType") { mapOf("gift_type" to home(state.loggedIn(it).uid).giftType) }
        server.route("/main/resources") { state.loggedIn(it); emptyList<Any>() }
        server.route("/main/recharge") { val h = home(state.loggedIn(it).uid); mapOf("isRecharge" to h.recharged, "isXBCharge" to h.xbCharge) }
        server.route("/main/emulator") { mapOf("allowed" to home(state.loggedIn(it).uid).emulatorAllowed) }
        server.route("/main/roomStart") { state.loggedIn(it); mapOf("unfinished" to false) }
        server.route("/main/config") { state.loggedIn(it); emptyMap<String, Any>() }
        // home lists
        server.route("/home/liveList") { request ->
            val uid = state.loggedIn(request).uid
            val type = request.param("type")
            state.rooms.filter { r -> r.live && if (type == "gz") state.follows.any { f -> f.from == uid && f.to == r.anchor_uid } else if (type == "rm") "top" !in r.types && "bottom" !in r.types else type in r.types }.map { room(it) }
        }
        server.route("/home/header") { request ->
            state.loggedIn(request)
            mapOf("top" to state.rooms.filter { it.live && "top" in it.types }.map { room(it) }, "bottom" to state.rooms.filter { it.live && "bottom" in it.types }.map { room(it) })
        }
        server.route("/home/enterRoom") { request ->
            state.loggedIn(request)
            val r = state.rooms.firstOrNull { it.room_id == request.int("room_id") } ?: throw ApiError(404, "房间不存在")
            if (!r.live) throw ApiError(410, "直播已结束")
            mapOf("room_id" to r.room_id, "pull_url" to request.base + "/live/" + r.room_id)
        }
        server.route("/home/pageConfig") { mapOf("isShowDailyDraw" to home(state.loggedIn(it).uid).showDailyDraw) }
        server.route("/home/statistics") { state.loggedIn(it); state.statistics.add(it.param("type") + "/" + it.param("page")); null }
        // user
        server.route("/user/organizeUserType") { mapOf("organize_user_type" to home(state.loggedIn(it).uid).organizeUserType) }
        // friend cards: one a request; the free ones counted down, and after them cards with left_time 0
        server.route("/card/makeFriendShow") { request ->
            val h = home(state.loggedIn(request).uid)
            if (state.friendCards.isEmpty()) throw ApiError(404, "暂无卡片")
            val card = state.friendCards[h.cardsSeen % state.friendCards.size]
            h.cardsSeen++
            mapOf("auid" to card.auid, "nickname" to card.nickname, "avatar" to card.avatar, "imgs" to card.imgs, "far" to card.far,
                "is_follow" to state.follows.any { it.from == request.int("uid") && it.to == card.auid }, "left_time" to maxOf(0, h.freeCards - h.cardsSeen))
        }
        server.route("/card/unlockTimes") { mapOf("times" to home(state.loggedIn(it).uid).unlockTimes) }
        server.route("/card/unlockAnchor") { request ->
            val h = home(state.loggedIn(request).uid)
            if (h.unlockTimes <= 0) throw ApiError(403, "解锁次数不足")
            val position = request.int("position").toString()
            if (position !in h.unlocked) { h.unlocked.add(position); h.unlockTimes-- }
            null
        }
        server.route("/card/unlockedAnchors") { val h = home(state.loggedIn(it).uid); mapOf("list" to h.unlocked, "package_left_time" to h.offerLeftTime) }
        server.route("/card/giftBag") { offer(home(state.loggedIn(it).uid)) }
        // sign-in and first charge
        server.route("/config/luxurySignIn") { val h = home(state.loggedIn(it).uid); mapOf("popup_type" to h.signPopupType, "is_hh_show" to if (h.signPopupType == 2) 1 else 0, "surplus_time" to h.signSurplusTime) }
        server.route("/config/firstChangeConfig") { offer(home(state.loggedIn(it).uid)) }
        // youth mode
        server.route("/youth/close") { request ->
            val h = home(state.loggedIn(request).uid)
            val password = h.youthPassword ?: throw ApiError(400, "未开启青少年模式")
            if (password.toIntOrNull() != request.int("password")) throw ApiError(403, "密码错误")
            h.youthPassword = null
            null
        }
    }
}
