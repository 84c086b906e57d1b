/*
 * Shows a topic's moments in a refreshable list. SmartRefreshHelper handles the paging, and each
 * page request goes to the view model. initView reads the topic from the arguments before any
 * request can run. onResume and changeSort both reload from the top with the current sort.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

class TopicDetailsFragment : AbsDynamicFragment<DynamicVm>() {
    override val bigGiftContainer: ViewGroup by lazy { flRecyContent }

    override val mRecyclerView: RecyclerView by lazy {
        recycler_view
    }

    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    companion object {
        // Stores the topic under the "topicBean" key, which initView reads back.
        fun newInstance(topicBean: TopicBean): TopicDetailsFragment {
            val fragment = TopicDetailsFragment()
            val bundle = Bundle()
            bundle.putParcelable("topicBean", topicBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    var topicBean: TopicBean? = null
    // Sort key sent with every page request. Only changeSort replaces it.
    var sort: String = TopicDetailsVm.defaultSort()

    override fun initView(rootView: View?) {
        arguments?.let {
            topicBean = it.getParcelable("topicBean")
        }
        super.initView(rootView)
        val linearLayoutManager = createLayoutManager()
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = createAdapter()

        val adapter = createAdapter()
        val recycler = recycler_view
        val refreshLayout = refresh_layout
        val emptyView = emptyView
        // Called for each page the helper requests. A topic whose id equals TopicBean.topID loads
        // the unfiltered moment feed. Any other topic loads that topic's moments; a missing topic
        // sends an empty id.
        val dataRequestCallback: (pageNum: Int) -> Unit = {
            if (topicBean?.id == TopicBean.topID) {
                viewModel.loadMoments(it, "", "", sort, "")
            } else {
                viewModel.loadTopicMoments(it, "", topicBean?.id ?: "", sort, topicBean?.id.toString())
            }
        }
        smartRefreshHelper = SmartRefreshHelper<MomentModel>(
            adapter,
            recycler,
            refreshLayout,
            emptyView,
            5,
            0,
            true,
            dataRequestCallback = dataRequestCallback
        )

    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page each time the fragment returns to the foreground.
        smartRefreshHelper.refresh()
    }

    fun changeSort(sort: String) {

        // Set before refreshing so that the callback's next request uses the new sort.
        this.sort = sort
        smartRefreshHelper.refresh()
    }
}
