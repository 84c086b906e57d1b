// Stand-in for the maker's one-tap phone sign-in SDK: keeps the context and app key; no carrier service is reached.
package com.phone.live.phonelogin;

import android.content.Context;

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
}
