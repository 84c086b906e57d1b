// Stand-in for the maker's one-tap phone sign-in SDK: keeps the context and app key; no carrier service is reached.
package com.phone.live.phonelogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class OauthManager {
    private static final OauthManager INSTANCE = new OauthManager();

    private Context context;
    private String appKey;

    private OauthManager() {
    }

    public static OauthManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int NO_CARRIER = -1;

    public interface PrepareNumCallBack {
        void onPrepareSuccess();

        void onPrepareFailure(int code, String msg);
    }

    public interface OauthCallBack {
        void onTokenSuccess(String accessToken);

        void onTokenFailure(int code, String msg);
    }

    /** Asks the carrier for this phone's number: here no carrier network is reachable. */
    public void prepareNumber(Activity activity, PrepareNumCallBack callBack) {
        MAIN.post(() -> callBack.onPrepareFailure(NO_CARRIER, "no carrier network"));
    }

    /** Shows the carrier's sign-in page for a token: here no carrier network is reachable. */
    public void startOauth(Activity activity, int type, ConfigUtils.OtherLoginCallBack other, OauthCallBack callBack) {
        MAIN.post(() -> callBack.onTokenFailure(NO_CARRIER, "no carrier network"));
    }
}
