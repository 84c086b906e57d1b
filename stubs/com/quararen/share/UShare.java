// Stand-in for the maker's sharing library (over Umeng share and the WeChat/QQ apps), which can't
// run here: it answers as the platform's app on the device would. A sign-in gives a code for this
// device's identity on that platform; a share succeeds. Answers arrive on the main thread.
package com.quararen.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kding.deviceunique.UUIDUtils;

public final class UShare {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application application;
    private static ShareConfig config;
    private static boolean enabled;

    private UShare() {
    }

    public static void init(Application app, ShareConfig shareConfig, boolean enable) {
        application = app;
        config = shareConfig;
        enabled = enable;
    }

    public static void auth(Context context, Platform platform, UAuthListener listener) {
        String code = platform.name().toLowerCase() + "-" + UUIDUtils.a().a(context != null ? context : application);
        MAIN.post(() -> listener.onLoginSuccess(new ULoginBean(platform, code)));
    }

    /** Forgets a platform's sign-in; the app's next auth asks afresh. */
    public static void clearAuth(Context context, Platform platform, UAuthListener listener) {
    }

    public static void share(Activity activity, UShareEntity entity, UShareListener listener) {
        MAIN.post(() -> {
            listener.onStart(entity.getPlatform());
            listener.onResult(entity.getPlatform());
        });
    }

    /** Hands a platform app's activity result on; the stand-in has none pending. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Sets the library up with sharing enabled. */
    public static void init(Application app, ShareConfig shareConfig) {
        init(app, shareConfig, true);
    }
}
