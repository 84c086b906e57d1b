// INTERIM (issue 5 only): just what AccountSwitchActivity calls of the room socket, so that it
// builds before the live-room issue's SocketIOUtils/SocketIOUtilsNew are in; delete this folder
// (and its line in app/sources.txt) when those land.
package com.galmeto.base.widget

class SocketIOUtils private constructor() {
    fun closeSocket() {}

    companion object {
        private val instance = SocketIOUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}

class SocketIOUtilsNew private constructor() {
    fun closeSocket() {}

    companion object {
        private val instance = SocketIOUtilsNew()

        @JvmStatic
        fun getInstance() = instance
    }
}
