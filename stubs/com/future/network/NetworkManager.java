// Stand-in for the maker's network library set-up: keeps the application; the app's repositories do the HTTP work.
package com.future.network;

import android.app.Application;

public final class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private Application application;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
