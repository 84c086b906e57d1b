// Stand-in for the maker's permission library: what a permission request answers.
package com.quararen.permission

abstract class PermissionCallback {
    abstract fun onGranted()

    abstract fun onDenied(permission: String, tips: String)
}
