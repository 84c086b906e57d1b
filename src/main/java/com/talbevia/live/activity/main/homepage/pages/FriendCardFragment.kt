/*
 * Shows a paged list of friend cards in a RecyclerView and lets the user open a card's home page,
 * follow or unfollow its owner, or start a chat. Each load-more calls
 * CardViewModel.getMakeFriendShow, whose single-card result arrives through makeFriendShowData and
 * is appended to friendList before the adapter is refreshed. A follow tap stores the tapped index
 * in position and asks UserHomeViewModel to change the state, and the follow LiveData observer
 * writes the result back at that index. The page field acts as a flag that lets one zero-left card
 * through before the first-charge dialog is offered.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.FriendCardAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.FriendCardModel
import com.galmeto.base.comvm.CardViewModel
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.moudule.user.userhome.UserHomeViewModel
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_friend_card.*

class FriendCardFragment : BaseFragment<CardViewModel>() {

    // Starts at 1 and becomes 0 once a card with left_time 0 has been appended; the
    // makeFriendShowData observer branches on whether it is 0.
    var page: Int = 1
    lateinit var firstChargeDialog:FirstChargeDialog
    lateinit var friendList: ArrayList<FriendCardModel>
    lateinit var friendCardAdapter: FriendCardAdapter


    override fun requestLayoutId(): Int {
        return R.layout.fragment_friend_card
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
        // Follow state changed: update the tapped card and tell the user
        userHomeModel.followLiveData().observe(this, Observer {
                    // Relies on position having been set by the ivAttention click before
                    // changeFollow was called, and updates the card at that index in both
                    // friendList and the adapter data.
                    friendCardAdapter.setCheckedState(it)
                    friendList[position].is_follow = it
                    friendCardAdapter.data[position].is_follow = it
                    friendCardAdapter.notifyDataSetChanged()
                    if (it) {
                        ToastUtil.show(context, "关注成功")
                    } else {
                        ToastUtil.show(context, "取消关注成功")
                    }
        })
        // No cards left: the last one is still shown once, after that the first-charge dialog is offered
        viewModel.makeFriendShowData.observe(this, Observer<FriendCardModel> {
            // Example: page is 1 and a card arrives with left_time 0, so it is appended and page
            // becomes 0; the next card with left_time 0 takes the second branch instead.
            if(it.left_time==0&&page!=0){
                friendList.addAll(listOf(it))
                friendCardAdapter.setNewData(friendList)
                friendCardAdapter.notifyDataSetChanged()
                refresh_layout.finishLoadMore()
                page = it.left_time
            }
            else if(it.left_time==0&&page==0){
                // The isAdded check keeps a second show from being issued while the dialog is
                // still attached, for example after repeated load-more calls.
                if(!firstChargeDialog.isAdded) {
                    firstChargeDialog.show(childFragmentManager)
                }
               refresh_layout.finishLoadMore()
            }
            else{
                friendList.addAll(listOf(it))
                friendCardAdapter.setNewData(friendList)
                friendCardAdapter.notifyDataSetChanged()
                refresh_layout.finishLoadMore()
            }
        })
    }
    // Index of the card whose follow button was last tapped, read later by the follow observer.
    var position: Int = 0
    override fun initView(rootView: View?) {
        firstChargeDialog = FirstChargeDialog()
        friendCardAdapter = FriendCardAdapter()
        friendList = ArrayList()
        // The first card request is sent here; later ones come only from load-more.
        viewModel.getMakeFriendShow()
        rvFriendList.apply {
            adapter = friendCardAdapter
            layoutManager = LinearLayoutManager(this@FriendCardFragment.context)
        }
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnLoadMoreListener(OnLoadMoreListener {
            viewModel.getMakeFriendShow()
        })

        friendCardAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(friendCardAdapter!!.data[position]!=null) {
                when (view.id) {
                    R.id.llMore -> {
                        PRouter.navigate(
                            context, ARouter.getInstance().build("/userCenter/userHome")
                                .withInt("uid", friendCardAdapter.getItem(position)!!.auid)
                        )
                    }
                    R.id.ivAttention -> {
                        // The lambda's position parameter shadows the field, so the field has to
                        // be written through this.position.
                        this.position = position
                        // The request asks for the opposite of the card's current is_follow value.
                        val state: Boolean = friendCardAdapter!!.data[position].is_follow
                        userHomeModel.changeFollow(!state, friendCardAdapter.getItem(position)!!.auid)
                    }
                    R.id.ivChat -> {
                        PRouter.navigate(
                            context,
                            ARouter.getInstance().build("/chat/CHAT")
                                .withString("chatTitle", friendCardAdapter.getItem(position)!!.nickname)
                                .withString("peerId", friendCardAdapter.getItem(position)!!.auid.toString())
                        )
                    }
                }
            }
        }
        // Hide the decline hint after two seconds
        Handler().postDelayed({
            // The safe call means nothing happens if llDecline resolves to null when the delay
            // expires.
            llDecline?.visibility = View.GONE
        }, 2000)
    }

    override fun onResume() {
        super.onResume()
        // Any first-charge dialog still attached is closed whenever the fragment resumes, so it is
        // only shown again by a later empty-card response.
        if(firstChargeDialog.isAdded){
            firstChargeDialog.dismiss()
        }
    }
    //viewModel
    private val userHomeModel: UserHomeViewModel by lazy {
        // Created on first access and scoped to this fragment, so the follow observer and the
        // click handler share one instance.
        ViewModelProviders.of(this).get(UserHomeViewModel::class.java)
    }

    override fun initData(argments: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
