package com.galmeto.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import androidx.core.content.ContextCompat

/** Finds the device's location; for now it only keeps the application context for that. */
object GpsTracker {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
    /** The city (or area) the device was last located in; null until a location is known. */
    var address: String? = null

    /** Locates the device from its last known position (with location permission), naming its city. */
    @SuppressLint("MissingPermission")
    fun start() {
        val ctx = context ?: return
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time } ?: return
        val found = try {
            Geocoder(ctx).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: java.io.IOException) {
            null
        }
        address = found?.locality ?: found?.adminArea ?: address
    }
}
