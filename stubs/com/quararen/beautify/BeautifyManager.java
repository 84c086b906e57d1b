// Stand-in for the maker's beauty-filter module: the device engine is native code, so it never starts here.
package com.quararen.beautify;

import android.content.Context;

public final class BeautifyManager {
    public static final BeautifyManager a = new BeautifyManager();

    private BeautifyManager() {
    }

    /** Starts the beauty engine; without it (no licence, no native code) this returns false. */
    public boolean a(Context context, BeautyConfig config) {
        return false;
    }
}
