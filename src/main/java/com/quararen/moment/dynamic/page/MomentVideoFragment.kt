/*
 * Shows a swipeable list of moment videos on top of AbsVideoListFragment, starting from the list
 * and position that newInstance puts into the arguments. initData reads those arguments and sets
 * the activity-scoped DynamicPageVm to the video page; observeLiveData then starts playback while
 * that flag is true and pauses it when false. Tapping an owner's avatar either enters their live
 * room through EnterRoomVm or opens their home page, while gift and like callbacks go to an
 * out-of-room gift dialog and momentVideoVm. enterRoomVm is assigned only in observeLiveData, so
 * avatar clicks depend on that having run first.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.base.videolsit.CommonVideoAdapter

class MomentVideoFragment : AbsVideoListFragment<MomentVideo>() {

    override fun observeLiveData() {
        // This assignment must happen before any avatar click reaches startEnterRoom, or the
        // lateinit property throws.
        enterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        enterRoomVm.supportFM = supportFM
        enterRoomVm.entenModelLiveData.observe(this, Observer {
            // Each emitted wrap opens the viewer live room with its live model, its enter model
            // and an empty room list.
            it?.let {wrap ->
                val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", wrap.liveModel)
                    .withSerializable("entenModel", wrap.enterModel)
                    .withSerializable("ROOM_LIST", arrayListOf<Int>())
                PRouter.navigate(this.context, postcard, null)
            }
        })
        momentVideoVm.momentListLiveData().observe(this, Observer {
            // A null result counts as a fetch error; a last_id of "-1" passes false as the second
            // argument, and any other value passes true.
            if (it == null) {
                smartRefreshHelper?.onFetchDataError()
            } else {
                smartRefreshHelper?.onFetchDataFinish(it.list, it.last_id != "-1")
                scrollToTop()
                // A non-null list resets the shared position to 0 only while the video page is
                // showing.
                if (it.list != null && dynamicPageVm?.videoPageLiveData()?.value == true) {
                    dynamicPageVm?.positionLiveData()?.value = 0
                }
            }
        })
        dynamicPageVm?.videoPageLiveData()?.observe(this, Observer {
            if (it == true) {
                if (!mVideoPlayer.isPlaying()) {
                    mVideoPlayer.start()
                }
                // 来到视频页面
                if (mCommonVideoAdapter.data.isNotEmpty()) {
                    // The non-null assertion holds because this observer is registered only
                    // through a non-null dynamicPageVm.
                    dynamicPageVm!!.positionLiveData().value = 0
                }
            } else {
                mVideoPlayer.pause()
            }
        })
    }

    override fun onSelectsStartPlay() {
        // 来到视频页面
        if (dynamicPageVm?.videoPageLiveData()?.value == true) {
            mVideoPlayer.start()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object {
        /**
         * initData reads these arguments back with the same "position" and "videoList" keys.
         */
        fun newInstance(position: Int, videoList: ArrayList<MomentVideo>) = MomentVideoFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putParcelableArrayList("videoList", videoList)
            }
        }
    }

    var position = 0

    var videos: ArrayList<MomentVideo> = ArrayList()

    /**
     * initData adds this helper to the fragment lifecycle, so it follows this fragment's lifecycle
     * events.
     */
    private val outGiftAniHelper by lazy {
        OutGiftAniHelper(recyContent)
    }

    var currentVideo: MomentVideo? = null

    private lateinit var enterRoomVm: EnterRoomVm

    // 视频页面viewmodel
    private val momentVideoVm by lazy {
        ViewModelProviders.of(this).get(MomentVideoVm::class.java)
    }

    /**
     * Scoped to the activity, so every fragment of that activity shares it; if there is no
     * activity on first access, the lazy value stays null.
     */
    private val dynamicPageVm: DynamicPageVm? by lazy {
        activity?.let { ViewModelProviders.of(it).get(DynamicPageVm::class.java)}
    }

    override val mCommonVideoAdapter: CommonVideoAdapter<MomentVideo> by lazy {
        MomentVideoAdapter().apply {
            setOnItemChildClickListener { _, view, i ->
                when (view.id) {
                    R.id.ivOwerAvatar -> {
                        // 是否直播
                        val momentVideo = data[i]
                        // A live owner's room is entered through enterRoomVm; anyone else gets
                        // their home page, opened with the same uid as an Int.
                        if (momentVideo.isOn_live) {
                            enterRoomVm.startEnterRoom(momentVideo.uid.toInt())
                        } else {
                            PRouter.navigate(mContext, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", momentVideo.uid.toInt()))
                        }
                    }
                    R.id.ivReturn -> {
                        activity?.finish()
                    }
                }
            }
            // 打开站外送礼弹窗
            outGiftCall = { moment: MomentVideo, call: (MomentVideo) -> Unit ->
                val giftProvider = PRouter.getProvider("/giftview/outRoomGiftDialog") as IOutGifProvider
                giftProvider.newOutGiftDialog(moment.uid, "5", moment.authid.toString())
                    .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                        override fun onDialogPositiveClick(dialog: DialogFragment, wrap: OutGiftWrap) {
                            call(moment)
                        }

                        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                        }
                    })
                    .show(childFragmentManager)
            }
            likeCall = momentVideoVm::fcLikeOrUnlike
        }
    }

    override fun initData(argments: Bundle?) {
        arguments?.let {
            position = it.getInt("position")
            // The non-null assertion throws if the arguments lack a video list; arguments built by
            // newInstance always contain one.
            videos = it.getParcelableArrayList("videoList")!!
        }
        // Setting the video page to true here also fires the videoPageLiveData observer, which
        // starts the player.
        dynamicPageVm?.run {
            setPageIndex(0)
            setVideoPage(true)
        }
        this.lifecycle.addObserver(outGiftAniHelper)
    }

    override fun getVideoList(): MutableList<MomentVideo> {
        return videos
    }

    override fun getStartPosition(): Int {
        return position
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getData(page: Int) {

    }

    override fun initAdapter() {

    }

    /**
     * Only records the moment; nothing in this class reads currentVideo.
     */
    fun selectVideo(momentVideo: MomentVideo) {
        this.currentVideo = momentVideo
    }

}
