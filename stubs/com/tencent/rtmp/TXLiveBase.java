// Stand-in for Tencent LiteAV's TXLiveBase: keeps the licence URL and key; no licence server can be had, so no licence is ever granted.
package com.tencent.rtmp;

import android.content.Context;

public final class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    private String licenceUrl;
    private String licenceKey;

    private TXLiveBase() {
    }

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }
}
