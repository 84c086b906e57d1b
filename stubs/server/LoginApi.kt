// The stand-in backend's login endpoints.
package server

import java.util.UUID

object LoginApi {
    fun register(server: StubServer) {
        server.route("/login/autoLogin") { loginModel(server.state.loggedIn(it)) }
        server.route("/login/login") { request ->
            val account = request.param("account")
            val user = server.state.users.firstOrNull { it.phone == account || it.uid.toString() == account }
            if (user == null || user.password.isEmpty() || user.password != request.param("password")) throw ApiError(400, "账号或密码错误")
            logIn(server.state, request, user)
        }
        // A sign-in app's code ("<platform>-<id>") names this device's identity on that platform;
        // an identity seen for the first time makes a new user.
        server.route("/login/thirdLogin") { request ->
            val platform = request.param("platform")
            val id = request.param("code").takeIf { it.startsWith("$platform-") }?.removePrefix("$platform-")
            if (id.isNullOrEmpty()) throw ApiError(400, "授权失败，请重试")
            val state = server.state
            val user = state.identities["$platform:$id"]?.let { state.user(it) } ?: User().apply {
                uid = (state.users.maxOfOrNull { it.uid } ?: 10000) + 1
                nickname = "用户$uid"
                state.users.add(this)
                state.identities["$platform:$id"] = uid
            }
            logIn(state, request, user)
        }
        // One-tap phone login: the carrier's gateway, which would turn the token into the phone's
        // number, is not here, so the token is taken as the number. Only a phone that a user has
        // bound may log in this way (code 500: a new user).
        server.route("/login/loginByToken") { request ->
            val phone = request.param("token")
            val user = server.state.users.firstOrNull { it.phone.isNotEmpty() && it.phone == phone } ?: throw ApiError(500, "新用户请先使用微信或QQ登录")
            logIn(server.state, request, user)
        }
        // The newest version, offered to Android only.
        server.route("/login/version") { request ->
            server.state.version.takeIf { request.param("plant") == "android" }
                ?.let { mapOf("code" to it.code, "content" to it.content, "url" to request.base + it.url) }
        }
    }

    fun loginModel(user: User) = mapOf("uid" to user.uid, "token" to user.token, "nickname" to user.nickname, "avatar" to user.avatar) + HomeApi.loginFields(user)

    /** Gives the user a new token (ending other sessions); with type 1 the account joins the logged-in one's. */
    private fun logIn(state: State, request: Request, user: User): Any {
        if (request.params["type"] == "1") {
            val current = state.loggedIn(request)
            if (current.uid == user.uid) throw ApiError(400, "该账号已登录")
            val group = state.relations.firstOrNull { current.uid in it } ?: ArrayList<Int>().also { it.add(current.uid); state.relations.add(it) }
            if (user.uid !in group) group.add(user.uid)
        }
        user.token = UUID.randomUUID().toString()
        return loginModel(user)
    }
}
