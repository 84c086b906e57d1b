package com.galmeto.base.helper.soundpool

import android.content.Context

/** Plays the app's short sounds; for now it only keeps the application context for them. */
object MediaManager {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
