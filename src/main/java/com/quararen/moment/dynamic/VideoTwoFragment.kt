/*
 * Lists moment videos in a two-column staggered grid and opens the player when one is tapped.
 * initView sets up the grid and the SmartRefreshHelper, whose page callback asks the view model
 * for a page. Results come back through lastIdLiveData, and observeLiveData passes them to the
 * helper and to videos. The observer uses smartRefreshHelper, so initView must assign it before
 * any data arrives.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.VideoAdapter
import com.quararen.moment.dynamic.page.MomentVideoVm
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.video_two_fragment.*

class VideoTwoFragment : BaseFragment<MomentVideoVm>() {
    lateinit var videoRecycle: RecyclerView
    // Set by playVideo to the video that was tapped.
    var selectedVideo: MomentVideo? = null
    var adapter= VideoAdapter()
    override fun requestLayoutId(): Int {
        return R.layout.video_two_fragment
    }

    override fun initData(argments: Bundle?) {
    }
    lateinit var smartRefreshHelper: SmartRefreshHelper<MomentVideo>
    // Holds every page delivered since the last refresh that brought a page, as the grid does,
    // and this list is what the player receives.
    public var videos: ArrayList<MomentVideo> = arrayListOf()
    override fun observeLiveData() {

        viewModel.lastIdLiveData.observe(this, Observer {
            if (smartRefreshHelper.isRefreshing()) {
                refresh_layout.finishRefresh()
                if (it != null) videos.clear()
            }
            // A null result is reported as a failed fetch. Otherwise, a last_id of "-1" tells the
            // helper there are no more pages, while a value such as "42" keeps load-more enabled.
            if (null == it) {
                smartRefreshHelper.onFetchDataError()
            } else {
                smartRefreshHelper.onFetchDataFinish(
                    it.list,
                    "-1" != it.last_id
                )
                videos.addAll(it.list)

            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View?) {
        videos = arrayListOf()
        videoRecycle = rootView!!.findViewById(R.id.twoRecycle)
        var gridLayoutManager=StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        videoRecycle.addItemDecoration(ReItemDecoration1())
        videoRecycle.layoutManager=gridLayoutManager
        videoRecycle.adapter=adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            playVideo(position)
        }

        val adapter = adapter
        val recycler = twoRecycle
        val refreshLayout = refresh_layout
        val emptyView = emptyView
        val dataRequestCallback: (pageNum: Int) -> Unit = {
            viewModel.loadPage(it)
        }
        smartRefreshHelper = SmartRefreshHelper<MomentVideo>(
            adapter,
            recycler,
            refreshLayout,
            emptyView,
            5,
            0,
            false,
            dataRequestCallback = dataRequestCallback
        )
        // Starts the first load as soon as the view is set up.
        smartRefreshHelper.refresh()

    }
     // Sends the clicked position and the whole videos list to "/Moment/videoPlay", so the player
     // can start at that entry.
     fun playVideo(position:Int){
         selectedVideo=videos.get(position)
         val route = ARouter.getInstance().build("/Moment/videoPlay")
             .withSerializable("position", position)
             .withSerializable("videoList", videos)
         PRouter.navigate(context, route)
    }
}
