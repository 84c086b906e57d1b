package com.galmeto.base.utils

import android.app.Application
import android.content.pm.PackageManager

/** The distribution channel, from the "CHANNEL" meta-data of the manifest's application. */
object ChannelUtil {
    private const val DEFAULT_CHANNEL = "ASO000"

    @Suppress("DEPRECATION") // Bundle.get: the value may be stored as a number
    fun getChannel(application: Application): String {
        return try {
            val info = application.packageManager
                .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get("CHANNEL")?.toString()?.takeIf { it.isNotEmpty() } ?: DEFAULT_CHANNEL
        } catch (e: PackageManager.NameNotFoundException) {
            DEFAULT_CHANNEL
        }
    }
}
