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
class AppVersion {
    var plant = ""
    var code = "0"
    var content = ""
    var url = ""
}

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
    /** A sign-in platform's identity ("wechat:<openid>") to the uid it belongs to. */
    var identities = HashMap<String, Int>()
    /** A uid to the uids of the other accounts it added (login type 1). */
    var relations = HashMap<Int, LinkedHashSet<Int>>()
    var versions = ArrayList<AppVersion>()

    fun user(uid: Int): User? = users.firstOrNull { it.uid == uid }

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
