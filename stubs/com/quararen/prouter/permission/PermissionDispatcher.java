// Stand-in for the maker's router permission hook: keeps the interceptor callback.
package com.quararen.prouter.permission;

public final class PermissionDispatcher {
    public interface PermissionInterceptorCallback {
        void onIntercept();
    }

    private static final PermissionDispatcher INSTANCE = new PermissionDispatcher();

    private PermissionInterceptorCallback interceptorCallback;

    private PermissionDispatcher() {
    }

    public static PermissionDispatcher getInstance() {
        return INSTANCE;
    }

    public void setInterceptorCallback(PermissionInterceptorCallback callback) {
        interceptorCallback = callback;
    }
}
