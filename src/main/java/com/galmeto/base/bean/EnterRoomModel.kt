package com.galmeto.base.bean

import java.io.Serializable

/** The server's leave to enter a live room: the room and the stream to play. */
class EnterRoomModel : Serializable {
    var room_id = 0
    var pull_url = ""
}
