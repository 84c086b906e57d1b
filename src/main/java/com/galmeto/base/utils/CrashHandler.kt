/*
 * One shared instance, got from getInstance, becomes the process-wide default handler once init
 * runs; until then it catches nothing, and previous stays null.
 */
package com.galmeto.base.utils

import android.app.Application
import android.util.Log

/** Logs an uncaught exception, then hands it on to the handler that was installed before. */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(application: Application) {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // Returning when already installed stops previous from pointing at this, which would make
        // uncaughtException call itself without end.
        if (current === this) return
        previous = current
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e(TAG, "Uncaught exception in thread ${thread.name}", throwable)
        previous?.uncaughtException(thread, throwable)
    }

    companion object {
        private const val TAG = "CrashHandler"
        private val instance = CrashHandler()

        fun getInstance(): CrashHandler = instance
    }
}
