/*
 * Base for fragments that list moments in full rows. A subclass supplies the list, the refresh
 * helper and the container for large gift animations; the adapter is built lazily from the view
 * model, the layout manager and the child fragment manager. Pages from momentListLiveData go to
 * the refresh helper, while follow and delete results from the same view model update rows of that
 * adapter. A tap to enter a live room goes through EnterRoomVm, whose result opens the viewer room
 * screen.
 */
package com.quararen.moment.dynamic

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.refresh.SmartRefreshHelper
import com.quararen.prouter.PRouter

/**
 * A paged list of moments in full rows (DynamicAdapter): the pages come back through
 * momentListLiveData to [smartRefreshHelper]; follows and deletes change the rows.
 */
abstract class AbsDynamicFragment<VM : DynamicVm> : BaseFragment<VM>() {
    /**
     * Read when outGiftAniHelper is first used, so it must be ready by initView.
     */
    abstract val bigGiftContainer: ViewGroup
    abstract val mRecyclerView: RecyclerView
    abstract var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    private val layoutManager by lazy { LinearLayoutManager(requireContext()) }
    private val enterRoomVm by lazy { ViewModelProviders.of(this).get(EnterRoomVm::class.java) }
    /**
     * initView registers it as a lifecycle observer, which builds it from bigGiftContainer.
     */
    private val outGiftAniHelper by lazy { OutGiftAniHelper(bigGiftContainer) }
    private val adapter by lazy {
        // The package-level createAdapter is called by its full name, to tell it apart from the
        // member createAdapter() below.
        com.quararen.moment.dynamic.createAdapter(requireContext(), this, { enterRoomVm.startEnterRoom(it.uid.toInt()) },
            viewModel, layoutManager, childFragmentManager, outGiftAniHelper, false)
    }

    override fun initView(rootView: View?) {
        lifecycle.addObserver(outGiftAniHelper)
        // Set here so the room view model has a fragment manager before any row is tapped.
        enterRoomVm.supportFM = childFragmentManager
    }

    /** The list's layout manager (one per fragment). */
    fun createLayoutManager(): RecyclerView.LayoutManager = layoutManager

    /** The list's adapter (one per fragment). */
    fun createAdapter(): DynamicAdapter = adapter

    override fun observeLiveData() {
        viewModel.momentListLiveData.observe(this, Observer {
            // Null marks a failed fetch. A last_id of "-1" means no further page, so hasMore is
            // false.
            if (it == null) smartRefreshHelper.onFetchDataError() else smartRefreshHelper.onFetchDataFinish(it.list, it.last_id != "-1")
        })
        viewModel.followData.observe(this, Observer { position ->
            adapter.data.getOrNull(position)?.isfollow = true
            adapter.notifyItemChanged(position)
        })
        viewModel.deleteMomentData.observe(this, Observer { moment ->
            val position = adapter.data.indexOf(moment)
            if (position >= 0) adapter.remove(position)
        })
        enterRoomVm.entenModelLiveData.observe(this, Observer {
            // A null wrap opens nothing.
            it?.let { wrap -> openRoom(wrap) }
        })
    }

    private fun openRoom(wrap: EnterRoomVm.EnterRoomWrap) {
        // Opens the viewer room with an empty ROOM_LIST.
        PRouter.navigate(context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", wrap.liveModel)
            .withSerializable("entenModel", wrap.enterModel)
            .withSerializable("ROOM_LIST", arrayListOf<Int>()))
    }
}
