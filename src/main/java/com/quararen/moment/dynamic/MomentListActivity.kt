/*
 * Shows a list of moments handed in through the router, in full rows, scrolled to the given
 * position. setViewData injects the arguments, builds the adapter with the shared room and gift
 * helpers and binds the list. Follow and delete results from DynamicVm then update rows; deleting
 * the last remaining moment closes the screen.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.quararen.moment.R
import com.quararen.prouter.PRouter

/** The moments it is handed, a full row each, from the one at position. */
@Route(path = "/Moment/momentList")
class MomentListActivity : BaseActivity<DynamicVm>() {
    @JvmField
    @Autowired
    var position: Int = 0

    /**
     * Stays empty when the route passes no list.
     */
    @JvmField
    @Autowired
    var momentList: ArrayList<MomentModel> = ArrayList()

    private val layoutManager by lazy { LinearLayoutManager(this) }
    private val enterRoomVm by lazy { ViewModelProviders.of(this).get(EnterRoomVm::class.java) }
    /**
     * Lazy, because flMomentList exists only once the layout is set.
     */
    private val outGiftAniHelper by lazy { OutGiftAniHelper(findViewById<FrameLayout>(R.id.flMomentList)) }
    lateinit var adapter: DynamicAdapter

    override fun requestLayoutId() = R.layout.activity_moment_list

    override fun isToolBarEnable() = false

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run first, since position and momentList are read below.
        ARouter.getInstance().inject(this)
        lifecycle.addObserver(outGiftAniHelper)
        // Gives the room view model a fragment manager before any row can be tapped.
        enterRoomVm.supportFM = supportFragmentManager
        adapter = createAdapter(this, this, { enterRoomVm.startEnterRoom(it.uid.toInt()) }, viewModel, layoutManager,
            supportFragmentManager, outGiftAniHelper, true)
        val list = findViewById<RecyclerView>(R.id.rvMoments)
        list.layoutManager = layoutManager
        list.adapter = adapter
        adapter.setNewData(momentList)
        // Opens the list at the moment that was tapped to get here.
        list.scrollToPosition(position)
        // A null wrap is ignored; otherwise the viewer room opens with an empty ROOM_LIST.
        enterRoomVm.entenModelLiveData.observe(this, Observer {
            it?.let { wrap ->
                PRouter.navigate(this, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", wrap.liveModel)
                    .withSerializable("entenModel", wrap.enterModel)
                    .withSerializable("ROOM_LIST", arrayListOf<Int>()))
            }
        })
    }

    override fun observeLiveData() {
        // adapter is read when an event arrives, not when observing starts, so it only needs to be
        // set by then.
        viewModel.followData.observe(this, Observer { position ->
            adapter.data.getOrNull(position)?.isfollow = true
            adapter.notifyItemChanged(position)
        })
        viewModel.deleteMomentData.observe(this, Observer { moment ->
            val position = adapter.data.indexOf(moment)
            // A moment not found in the list (-1) removes nothing, but the toast below still
            // shows.
            if (position >= 0) adapter.remove(position)
            "删除成功".asToast()
            // For example, deleting the only moment shown closes the screen.
            if (adapter.data.isEmpty()) finish()
        })
    }
}
