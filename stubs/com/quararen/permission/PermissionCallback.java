// Stand-in for the maker's permission library: the answer to a runtime-permission request.
package com.quararen.permission;

public abstract class PermissionCallback {
    /** Every permission asked for is held. */
    public abstract void onGranted();

    /** The user refused permission; tips is the reason the app gave for it. */
    public abstract void onDenied(String permission, String tips);
}
