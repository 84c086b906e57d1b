package com.galmeto.module.chat

/** Sets up the chat sessions once per process. */
class SessionHelper {
    companion object {
        @Volatile
        var initialized = false
            private set

        /** Marks the chat session helper as set up. */
        fun init() {
            initialized = true
        }
    }
}
