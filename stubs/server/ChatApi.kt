// The stand-in backend's chat endpoints: reporting a user from the chat screen.
package server

class UserReport {
    var from = 0
    var peer = 0
    var reason = ""
    var isChat = false
}

object ChatApi {
    fun register(server: StubServer) {
        server.route("/user/reportUser") { request ->
            val user = server.state.loggedIn(request)
            val from = request.int("from")
            val peer = request.int("peer")
            val reason = request.param("reason")
            if (from != user.uid) throw ApiError(403, "只能以自己的身份举报")
            if (server.state.user(peer) == null) throw ApiError(404, "举报的用户不存在")
            if (peer == user.uid) throw ApiError(400, "不能举报自己")
            if (reason.isBlank()) throw ApiError(400, "请选择举报原因")
            server.state.userReports.add(UserReport().also {
                it.from = from
                it.peer = peer
                it.reason = reason
                it.isChat = request.params["isChat"] == "true"
            })
            null
        }
    }
}
