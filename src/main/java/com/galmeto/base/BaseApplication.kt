package com.galmeto.base

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.galmeto.base.widget.QYApplicationLike

/**
 * The application's parent: it creates the process setup, QYApplicationLike, and hands it the
 * attach and create steps, as a Tinker loader would.
 */
open class BaseApplication : Application() {
    private var applicationLike: QYApplicationLike? = null

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        applicationLike = QYApplicationLike(this, 0, false, SystemClock.elapsedRealtime(), System.currentTimeMillis(), Intent())
        applicationLike!!.onBaseContextAttached(base)
    }

    override fun onCreate() {
        super.onCreate()
        applicationLike!!.onCreate()
    }
}
