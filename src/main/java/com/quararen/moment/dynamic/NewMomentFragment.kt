/*
 * Shows moments in a two-column staggered grid that pages through the view model's list under
 * pull-to-refresh. initView builds the grid and a SmartRefreshHelper whose fetch callback asks the
 * view model for the "hot" list. observeLiveData then hands each result back to the helper and
 * appends it to momentList. A tap forwards that list and the tapped position to the moment list
 * route. initView must run before the first emission, because the observer reads the lateinit
 * helper and list.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.MomentListAdapter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class NewMomentFragment: BaseFragment<DynamicVm>() {
    var momentListAdapter: MomentListAdapter = MomentListAdapter()
    lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    /**
     * Collects every fetched page since the last refresh that brought a page, as the grid does, so
     * a tapped adapter position can be looked up in the full list sent on navigation.
     */
    lateinit var momentList: ArrayList<MomentModel>
    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun requestLayoutId(): Int = R.layout.fragment_new_moment

    override fun observeLiveData() {
        viewModel.momentListLiveData.observe(this, Observer {
            // The refresh layout is acted on only while the helper reports a refresh in progress.
            if (smartRefreshHelper.isRefreshing()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                if (it != null) momentList.clear()
            }
            // A null result counts as a failed fetch. Otherwise a last_id of "-1" passes false as
            // the has-more flag, so paging stops after that page.
            if (it == null) {
                smartRefreshHelper.onFetchDataError()
            } else {
                smartRefreshHelper.onFetchDataFinish(it.list,it.last_id != "-1")
                momentList.addAll(it.list)
            }
        })
    }
    override fun initView(rootView: View?) {
        momentList = ArrayList()
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        requireView().findViewById<RecyclerView>(R.id.rvMomentList).layoutManager =
            staggeredGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvMomentList)
            .addItemDecoration(ReItemDecoration())
        requireView().findViewById<RecyclerView>(R.id.rvMomentList).adapter = momentListAdapter
        // The position travels as a Serializable in the route extras alongside the accumulated
        // list.
        momentListAdapter.setOnItemClickListener { _, _, position ->
            var postcard = ARouter.getInstance().build("/Moment/momentList")
                    .withSerializable("position", position)
                    .withSerializable("momentList", momentList)
            PRouter.navigate(context, postcard)
        }
        // The callback passes on the helper's paging argument and requests the hot-sorted list.
        // The refresh() call below triggers the first load.
        smartRefreshHelper = SmartRefreshHelper(
            momentListAdapter, requireView().findViewById(R.id.rvMomentList), requireView().findViewById(R.id.refresh_layout),
            requireView().findViewById(R.id.emptyView), 5, 0, true) {
                viewModel.fetchMomentList(it, "hot")
            }
        smartRefreshHelper.refresh()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
