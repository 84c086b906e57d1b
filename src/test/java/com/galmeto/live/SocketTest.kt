/*
 * Drives the room socket end to end against the socket server that runs with the stub server.
 * Before each test, the seed user logs in and the socket host is pointed at that server. Each test
 * connects with a uid and a token, then waits on the socket's authed flag or its listeners. The
 * first test enters a room, sends a known gift and an unknown gift, and checks both answers and
 * the gift the server recorded. The second test checks that a wrong token ends in a disconnect
 * with no auth. The @After closes the socket so the next test starts unconnected.
 */
package com.galmeto.live

import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.widget.SocketIOUtils
import com.galmeto.login
import com.talbevia.live.AppTest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test

/** The room socket against the socket server that starts with the stub server. */
class SocketTest : AppTest() {
    private val socket = SocketIOUtils.getInstance()

    @Before
    fun pointAtTheSocketServer() {
        login()
        EnvironmentConfig.HOST_SOCKET = EnvironmentConfig.HOST_URL.substringBeforeLast(':') + ":" + server.socket.port
    }

    @After
    fun close() = socket.closeSocket()

    @Test
    fun anAuthorisedSocketEntersARoomAndSendsAGift() {
        var members: String? = null
        socket.setRefreshMemberListener { members = it }
        socket.onCreateSocket("10001", "seed-token-10001")
        waitUntil { socket.authed }

        socket.createRoom("8001")
        waitUntil { members != null }
        assertEquals("[10001]", JSONObject(members!!).getJSONArray("members").toString())

        var answer: String? = null
        socket.sendGift("10086", "8001", "301", "2", 7, "10086", "0") { answer = it }
        waitUntil { answer != null }
        assertEquals(200, JSONObject(answer!!).getInt("code"))
        val gift = server.state.live.socketGifts.single()
        assertEquals(listOf(10001, "301", 2, 7), listOf(gift.uid, gift.grabid, gift.num, gift.orderNum))

        socket.sendGift("10086", "8001", "999", "1", 8, "10086", "0") { answer = it }
        // The wait checks for a code other than 200 because answer still holds the first gift's
        // 200 answer until the second callback replaces it.
        waitUntil { JSONObject(answer!!).getInt("code") != 200 }
        assertEquals("礼物不存在", JSONObject(answer!!).getString("msg"))

        socket.leaveRoom("8001", "10001", "10086")
        socket.closeSocket()
        assertFalse(socket.authed)
    }

    @Test
    fun aWrongKeyIsNeverAuthenticated() {
        var disconnected = false
        socket.setAuthListener(object : SocketIOUtils.AuthListener {
            override fun OnAuthed() {}
            override fun onDisconnect() { disconnected = true }
        })
        socket.onCreateSocket("10001", "not-the-token")
        waitUntil { disconnected }
        assertFalse(socket.authed)
        socket.setAuthListener(null)
    }
}
