package com.galmeto.base.utils

import android.content.Context

/** Finds the device's location; for now it only keeps the application context for that. */
object GpsTracker {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
