// Stand-in for SmartRefreshLayout 1.x: a FrameLayout around one content view that starts a refresh
// when it is pulled down at the top and a load-more when it is pulled up at the bottom.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshInitializer defaultInitializer;

    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    /** How far a pull must go (px) before it starts a refresh or a load-more. */
    private final int triggerDistance;
    private float downY;
    /** 1 while pulling down for a refresh, -1 while pulling up for more, 0 otherwise. */
    private int pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        DefaultRefreshInitializer initializer = defaultInitializer;
        if (initializer != null) {
            initializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        defaultInitializer = initializer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                ((LayoutParams) child.getLayoutParams()).gravity = android.view.Gravity.TOP;
                child.setVisibility(GONE);
            } else if (child instanceof ClassicsFooter) {
                ((LayoutParams) child.getLayoutParams()).gravity = android.view.Gravity.BOTTOM;
                child.setVisibility(GONE);
            }
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) return child;
        }
        return null;
    }

    private void show(Class<?> type, boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            if (type.isInstance(getChildAt(i))) getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private boolean canPullDown() {
        View content = content();
        return enableRefresh && !refreshing && !loading && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = content();
        if (!enableLoadMore || noMoreData || refreshing || loading || content == null) return false;
        if (content.canScrollVertically(1)) return false;
        return enableLoadMoreWhenContentNotFull || fills(content);
    }

    /** Content fills the layout when it scrolls, or when its children reach its bottom. */
    private static boolean fills(View content) {
        if (content.canScrollVertically(-1)) return true;
        if (!(content instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) content;
        int bottom = 0;
        for (int i = 0; i < group.getChildCount(); i++) bottom = Math.max(bottom, group.getChildAt(i).getBottom());
        return group.getChildCount() > 0 && bottom >= group.getHeight() - group.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) pulling = 1;
                else if (dy < -touchSlop && canPullUp()) pulling = -1;
                return pulling != 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                return true;
            // Nothing moves while pulling here, unlike the library, which drags the content and
            // header along with the finger. A pull only counts its distance when the finger is
            // lifted.
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pulling == 0 && dy > touchSlop && canPullDown()) pulling = 1;
                else if (pulling == 0 && dy < -touchSlop && canPullUp()) pulling = -1;
                return true;
            case MotionEvent.ACTION_UP:
                float distance = ev.getY() - downY;
                if (pulling == 1 && distance >= triggerDistance) autoRefresh();
                else if (pulling == -1 && -distance >= triggerDistance) autoLoadMore();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = 0;
                return true;
            default:
                return true;
        }
    }

    /** Shows the header and asks the refresh listener for fresh content. */
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        // The header just becomes visible and the listener is called at once. The library first
        // animates the header into view.
        show(ClassicsHeader.class, true);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Shows the footer and asks the load-more listener for the next content. */
    public boolean autoLoadMore() {
        if (refreshing || loading || noMoreData) return false;
        loading = true;
        show(ClassicsFooter.class, true);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        // The header is hidden at once, with none of the library's closing animation.
        show(ClassicsHeader.class, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        show(ClassicsFooter.class, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }
}
