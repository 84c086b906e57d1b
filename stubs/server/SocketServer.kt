// Stands in for the app's room socket server (socket.io, namespace "/buyGrab"), on netty-socketio
// 1.7 (Engine.IO 3 / Socket.IO 2, as the app's socket.io-client 1.0 speaks): it checks the
// Authorization header against the user's login key and says "authenticated", keeps room
// membership (createRoom, join, leave) and takes gifts (roomMsg "buyGrab") with an ack.
package server

import com.corundumstudio.socketio.AckRequest
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIONamespace
import com.corundumstudio.socketio.SocketIOServer
import java.net.ServerSocket
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** A gift sent over the room socket. */
class SocketGift {
    var returnId = ""
    var uid = 0
    var auid = ""
    var roomNo = ""
    var grabid = ""
    var num = 0
    var orderNum = 0
}

class SocketServer(private val state: () -> State) {
    private lateinit var io: SocketIOServer
    var port = 0
        private set

    fun start(): SocketServer {
        port = ServerSocket(0).use { it.localPort }
        val config = Configuration().apply {
            hostname = "127.0.0.1"
            port = this@SocketServer.port
        }
        io = SocketIOServer(config)
        val room = io.addNamespace("/buyGrab")
        room.addConnectListener { client -> authenticate(client) }
        room.addEventListener("createRoom", Map::class.java) { client, data, ack -> enter(room, client, data, ack) }
        room.addEventListener("join", Map::class.java) { client, data, ack -> enter(room, client, data, ack) }
        room.addEventListener("leave", Map::class.java) { client, data, ack ->
            val rid = data["rid"].toString()
            client.leaveRoom(rid)
            if (ack.isAckRequested) ack.sendAckData(mapOf("code" to 200, "rid" to rid))
            refreshMembers(room, rid)
        }
        room.addEventListener("roomMsg", Map::class.java) { client, data, ack ->
            val answer = try {
                mapOf("code" to 200) + buyGrab(client, data)
            } catch (e: ApiError) {
                mapOf("code" to e.code, "msg" to e.message)
            }
            if (ack.isAckRequested) ack.sendAckData(answer)
        }
        io.start()
        return this
    }

    fun stop() = io.stop()

    private fun authenticate(client: SocketIOClient) {
        val header = client.handshakeData.httpHeaders.get("Authorization").orEmpty()
        val uid = fromBase62(header.substringBefore('_'))
        val user = synchronized(state()) { uid?.let { state().user(it.toInt()) } }
        if (user == null || user.token.isEmpty() || header != authorization(user.uid.toLong(), user.token)) {
            client.sendEvent("disconnect_request")
            client.disconnect()
            return
        }
        client.set("uid", user.uid)
        client.sendEvent("authenticated", mapOf("uid" to user.uid))
    }

    private fun enter(room: SocketIONamespace, client: SocketIOClient, data: Map<*, *>, ack: AckRequest) {
        if (!client.has("uid")) return
        val rid = data["rid"].toString()
        client.joinRoom(rid)
        if (ack.isAckRequested) ack.sendAckData(mapOf("code" to 200, "rid" to rid))
        if (data["refresh"] == "1") refreshMembers(room, rid)
    }

    private fun refreshMembers(room: SocketIONamespace, rid: String) {
        val members = room.getRoomOperations(rid).clients.map { it.get<Int>("uid") }
        room.getRoomOperations(rid).sendEvent("refreshMemberList", mapOf("rid" to rid, "members" to members))
    }

    private fun buyGrab(client: SocketIOClient, data: Map<*, *>): Map<String, Any> {
        val uid = client.get<Int>("uid") ?: throw ApiError(401, "未鉴权")
        if (data["action"] != "buyGrab") throw ApiError(400, "未知操作")
        if (data["uid"].toString() != uid.toString()) throw ApiError(403, "用户不符")
        val extra = data["extra"] as? Map<*, *> ?: throw ApiError(400, "缺少礼物")
        val grabid = extra["grabid"].toString()
        val num = extra["num"].toString().toIntOrNull() ?: 0
        if (num <= 0) throw ApiError(400, "数量错误")
        return synchronized(state()) {
            val live = state().live
            if (live.gifts.none { it.id == grabid }) throw ApiError(404, "礼物不存在")
            val gift = SocketGift().also {
                it.returnId = "G" + (live.socketGifts.size + 1)
                it.uid = uid
                it.auid = data["auid"].toString()
                it.roomNo = data["roomNo"].toString()
                it.grabid = grabid
                it.num = num
                it.orderNum = data["order_num"].toString().toIntOrNull() ?: 0
            }
            live.socketGifts.add(gift)
            mapOf("return_id" to gift.returnId, "grabid" to grabid, "num" to num, "order_num" to gift.orderNum)
        }
    }

    companion object {
        private const val DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

        fun toBase62(number: Long): String {
            var rest = number
            val out = StringBuilder()
            while (rest != 0L) {
                out.append(DIGITS[(rest % 62).toInt()])
                rest /= 62
            }
            return out.reverse().toString()
        }

        fun fromBase62(text: String): Long? {
            if (text.isEmpty()) return null
            var value = 0L
            for (c in text) {
                val digit = DIGITS.indexOf(c)
                if (digit < 0) return null
                value = value * 62 + digit
            }
            return value
        }

        /** The header a client with this uid and login key sends: base62(uid)_HMAC-SHA256(md5(uid%key), base62(uid)). */
        fun authorization(uid: Long, key: String): String {
            val md5 = MessageDigest.getInstance("MD5").digest("$uid%$key".toByteArray()).joinToString("") { "%02x".format(it) }
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(toBase62(uid).toByteArray(), "HmacSHA256"))
            return toBase62(uid) + "_" + mac.doFinal(md5.toByteArray()).joinToString("") { "%02x".format(it) }
        }
    }
}
