// Stand-in for SmartRefreshLayout 1.x: a plain FrameLayout that applies the default initializer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshInitializer defaultInitializer;

    private boolean enableLoadMoreWhenContentNotFull = true;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DefaultRefreshInitializer initializer = defaultInitializer;
        if (initializer != null) {
            initializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        defaultInitializer = initializer;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadingMore;
    private com.scwang.smartrefresh.layout.listener.OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Pulls up for more, as the user's gesture at the list's end does (once until finished). */
    public boolean autoLoadMore() {
        if (!enableLoadMore || loadingMore || loadMoreListener == null) return false;
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    public SmartRefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    public boolean isLoading() {
        return loadingMore;
    }
}
