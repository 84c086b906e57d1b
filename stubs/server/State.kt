// The stand-in backend's state, seeded from seed.json and kept in memory.
package server

import com.google.gson.Gson

class User {
    var uid = 0
    var phone = ""
    var nickname = ""
    var avatar = ""
    var token = ""
    var password = ""
}

/** A version of the app that the server offers for a platform ("android"). */

class BootImage {
    var image = ""
    var href = ""
    var title = ""
}

class State {
    var users = ArrayList<User>()
    /** The boot image; null when the server has none. */
    var bootImg: BootImage? = null
    var switches = HashMap<String, Boolean>()
    val devices = ArrayList<String>()
    var moments = ArrayList<MomentRow>()
    var momentComments = ArrayList<MomentComment>()
    var momentReplies = ArrayList<MomentReply>()
    var momentShareTokens = ArrayList<String>()
    var momentNextId = 100
    var outRoomGifts = ArrayList<OutRoomGift>()
    /** The uids of the anchors who are live now. */
    var liveAnchors = ArrayList<Int>()
    /** Users reported from the chat screen. */
    val userReports = ArrayList<UserReport>()
    /** Live rooms' gifts, props, sharing and phrases. */
    var live = LiveState()
    var profiles = ArrayList<Profile>()
    var banners = ArrayList<Banner>()
    /** Groups of related accounts (uids) that can switch among each other. */
    var relations = ArrayList<ArrayList<Int>>()
    var follows = ArrayList<Follow>()
    var provinces = ArrayList<Province>()
    var version = Version()
    /** Each statistics report: uid/type/source, or a home page's type/page. */
    val statistics = ArrayList<String>()
    /** The last SMS code issued to each phone. */
    val smsCodes = HashMap<String, String>()
    /** The uids whose logins were ended. */
    val logouts = ArrayList<Int>()
    var rooms = ArrayList<Room>()
    var friendCards = ArrayList<FriendCard>()
    /** Home-screen state per uid (see HomeApi). */
    var homeUsers = HashMap<String, HomeUser>()
    /** A sign-in platform's identity ("wechat:<openid>") to the uid it belongs to. */
    var identities = HashMap<String, Int>()

    fun user(uid: Int): User? = users.firstOrNull { it.uid == uid }

    /** The me parts' data of uid, made empty on first use. */
    fun profile(uid: Int): Profile = profiles.firstOrNull { it.uid == uid } ?: Profile().also { it.uid = uid; profiles.add(it) }

    /** The user whose uid and token a request carries. */
    fun loggedIn(request: Request): User {
        val user = user(request.params["uid"]?.toIntOrNull() ?: 0)
        if (user == null || user.token.isEmpty() || user.token != request.params["token"]) throw ApiError(401, "登录已失效，请重新登录")
        return user
    }

    companion object {
        fun seed(): State = State::class.java.getResourceAsStream("seed.json")!!.reader(Charsets.UTF_8).use {
            Gson().fromJson(it, State::class.java)
        }
    }
}
