// Stand-in for the maker's permission library: answers a request from the permissions the app
// holds now (no system prompt can be shown here): all held → onGranted, else onDenied with the
// first missing one.
package com.quararen.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionHelper(private val activity: Activity) {
    fun request(permissions: ListIterator<String>, callback: PermissionCallback) {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permission, "")
                return
            }
        }
        callback.onGranted()
    }
}
