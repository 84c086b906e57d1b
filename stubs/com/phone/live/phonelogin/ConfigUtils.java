// Stand-in for the maker's one-tap phone sign-in SDK: the carrier page's "other ways to log in" answer.
package com.phone.live.phonelogin;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    public interface OtherLoginCallBack {
        void onOtherLogin();
    }
}
