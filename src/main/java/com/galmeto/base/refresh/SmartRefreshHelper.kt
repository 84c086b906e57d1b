package com.galmeto.base.refresh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Pages a list into adapter under refreshLayout: a pull down (or [refresh]) asks
 * dataRequestCallback for firstPage and replaces the rows, a pull up asks for the page after the
 * last one and adds its rows, until a page says there is no more or has fewer than pageSize rows.
 * With showEmpty, emptyView shows while there are no rows.
 */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val recyclerView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    private val emptyView: View?,
    private val pageSize: Int,
    private val firstPage: Int,
    private val showEmpty: Boolean,
    private val dataRequestCallback: (Int) -> Unit
) {
    private var refreshing = false
    private var page = firstPage

    init {
        refreshLayout.setOnRefreshListener {
            refreshing = true
            dataRequestCallback(firstPage)
        }
        refreshLayout.setOnLoadMoreListener {
            refreshing = false
            dataRequestCallback(page + 1)
        }
        refreshLayout.setEnableLoadMore(false)
        emptyView?.visibility = View.GONE
    }

    /** Loads the first page again. */
    fun refresh() {
        if (!refreshLayout.autoRefresh()) {
            refreshing = true
            dataRequestCallback(firstPage)
        }
    }

    fun isRefreshing() = refreshing

    fun onFetchDataFinish(list: List<T>?, hasMore: Boolean) {
        val rows = list ?: emptyList()
        if (refreshing) {
            adapter.setNewData(ArrayList(rows))
            page = firstPage
            refreshing = false
            refreshLayout.finishRefresh()
            if (rows.isNotEmpty()) recyclerView.scrollToPosition(0)
        } else {
            adapter.addData(rows)
            page++
            refreshLayout.finishLoadMore()
        }
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setNoMoreData(!hasMore || rows.size < pageSize)
        updateEmpty()
    }

    fun onFetchDataError() {
        refreshing = false
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        updateEmpty()
    }

    private fun updateEmpty() {
        if (showEmpty) emptyView?.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }
}
