// Stand-in for the maker's utility library: sizes in pixels.
package com.quararen.ut;

public final class ViewUtil {
    private ViewUtil() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * AppCache.getContext().getResources().getDisplayMetrics().density);
    }
}
