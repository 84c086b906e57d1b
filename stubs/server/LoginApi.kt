// The stand-in backend's login endpoints.
package server

object LoginApi {
    fun register(server: StubServer) {
        server.route("/login/autoLogin") { loginModel(server.state.loggedIn(it)) }
    }

    fun loginModel(user: User) = mapOf("uid" to user.uid, "token" to user.token, "nickname" to user.nickname, "avatar" to user.avatar) + HomeApi.loginFields(user)
}
