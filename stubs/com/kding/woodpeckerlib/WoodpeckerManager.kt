// Stand-in for the maker's network-diagnosis library: takes the host, user and app to check and
// keeps them; its diagnosis screen can't be had here.
package com.kding.woodpeckerlib

import android.app.Activity

object WoodpeckerManager {
    /** The host, uid and app id of the last check started. */
    var lastCheck: List<String>? = null
        private set

    @JvmStatic
    fun startNetCheck(activity: Activity, host: String, uid: String, appId: String) {
        lastCheck = listOf(host, uid, appId)
    }
}
