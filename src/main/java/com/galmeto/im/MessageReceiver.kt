package com.galmeto.im

/** Receives IM messages; keeps the parsers that turn them into the app's messages. */
object MessageReceiver {
    private val parsers = mutableListOf<MessageParser>()

    @Synchronized
    fun addParser(parser: MessageParser) {
        parsers.add(parser)
    }
}
