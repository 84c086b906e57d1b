package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.widget.LoadingDialog
import com.quararen.prouter.PRouter
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.BaseLiveOptionAdapter
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter

/**
 * A home list page: the rooms of its type from the server in a two-column grid (recycler_view);
 * a tap asks to enter the room and then opens it. The list loads when the page first shows and on
 * refreshData.
 */
abstract class BaseHomeSubPage<VM : HomeSubPageViewModel> : BaseFragment<VM>() {
    companion object {
        /** Set when the home tab asks its page to reload. */
        var isRefreshPage = false
    }

    /** Told when the page starts (true) and ends (false) a reload; may switch pull-to-refresh. */
    interface RefreshListener {
        fun onRefresh(refresh: Boolean)
        fun setRefreshEnabled(enabled: Boolean) {}
    }

    private var refreshListener: RefreshListener? = null
    private var loaded = false
    lateinit var listAdapter: BaseLiveOptionAdapter

    fun setRefreshListener(listener: RefreshListener) {
        refreshListener = listener
    }

    fun getRefreshListener(): RefreshListener? = refreshListener

    override fun requestLayoutId(): Int = R.layout.layout_home_sub_page

    open fun createAdapter(): BaseLiveOptionAdapter = HotAnchorAdapter().apply { setListTypeIndex(3) }

    abstract fun getPageType(): String

    open fun setPageType(value: String) {}

    override fun initView(rootView: View?) {
        super.initView(rootView)
        viewModel.pageType = getPageType()
        listAdapter = createAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        listAdapter.bindToRecyclerView(recyclerView)
        listAdapter.setOnItemClickListener { _, _, position -> listAdapter.getItem(position)?.let { viewModel.enterRoom(it) } }
    }

    override fun observeLiveData() {
        viewModel.liveList.observe(this, Observer {
            LoadingDialog.getInstance().cancelLoadingDialog()
            listAdapter.setNewData(it)
            refreshListener?.onRefresh(false)
        })
        viewModel.enterRoomWrap.observe(this, Observer { gotoRoom(it) })
        viewModel.errorMessage.observe(this, Observer { it.asToast() })
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyFetcher(null)
        }
    }

    /** Loads the page's list. */
    open fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadLiveList()
    }

    open fun refreshData() {
        refreshListener?.onRefresh(true)
        lazyFetcher(null)
    }

    /** Opens the room with the page's list, from which the room screen can page on. */
    open fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.enterModel)
            .withString("fromType", getPageType())
            .withSerializable("ROOM_LIST", ArrayList<LiveModel>(listAdapter.data))
        PRouter.navigate(context, postcard)
    }
}
