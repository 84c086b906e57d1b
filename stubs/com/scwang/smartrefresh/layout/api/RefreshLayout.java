// Stand-in for SmartRefreshLayout 1.x: the refresh layout's settings interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);
}
