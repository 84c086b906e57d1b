/*
 * Shows the photo, video and moment sections of a user home page and routes taps to album, viewer
 * and moment-detail screens. initView must run first because it creates the three lateinit
 * adapters and their click handlers. showUserInfo then stores the model in userInfo, sets counts
 * and section visibility, and feeds the adapters. Every handler reads userInfo at tap time, so
 * taps before data arrives either do nothing or pass a waiting message to ToastUtil.show. setUserInfo
 * and getUserInfo let a caller set or read the same model without touching the views.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.MomentAdapter
import com.galmeto.moudule.user.adapter.PhotoAdapter
import com.galmeto.moudule.user.adapter.VideoAdapter
import kotlinx.android.synthetic.main.fragment_social.*

class SocialFragment : BaseFragment<MeViewModel>() {
    // These are created only in initView. Reading them earlier throws
    // UninitializedPropertyAccessException, which showUserInfo would do if called before initView.
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var momentAdapter: MomentAdapter
    override fun requestLayoutId(): Int {
        return R.layout.fragment_social
    }

    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
    }


    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initView(rootView: View?) {
        photoAdapter = PhotoAdapter()
        videoAdapter = VideoAdapter()
        momentAdapter = MomentAdapter()
        momentAdapter.setOnItemClickListener { adapter, view, i ->
            userInfo?.let {
                openMomentDetails()
            }
        }
        photoAdapter.setOnItemClickListener { adapter, view, i ->
            userInfo?.let {
                // Items whose status is "1" are refused with an under-review message, and the rest
                // form imgList. position is the tapped item's index in that filtered list, not in
                // photo. With statuses "0","1","0" and a tap at index 2, imgList has two items and
                // position is 1.
                val photoBean = it.photo[i]
                if (photoBean.status == "1") ToastUtil.show(AppCache.getContext(), "相片审核中") else {
                    val imgList = arrayListOf<PhotoOrVideoBeen>()
                    it.photo.forEach {
                        if (it.status != "1") imgList.add(it)
                    }
                    PRouter.navigate(context, ARouter.getInstance()
                            .build("/ImgList/albumPhotoList")
                            .withSerializable("img_lists", imgList)
                            .withInt("position", imgList.indexOf(it.photo[i]))
                    )
                }
            }
        }
        videoAdapter.setOnItemClickListener { adapter, view, i ->
            userInfo?.let {
                // This uses the same status filter and position rule as photos, applied to video
                // and passed to the small-video list route.
                val videoBean = it.video[i]
                if (videoBean.status == "1") ToastUtil.show(AppCache.getContext(), "视频审核中") else {
                    val videoList = arrayListOf<PhotoOrVideoBeen>()
                    it.video.forEach {
                        if (it.status != "1") videoList.add(it)
                    }
                    PRouter.navigate(context, ARouter.getInstance()
                            .build("/VideoWatch/SmallVideoList")
                            .withSerializable("video_lists", videoList)
                            .withInt("position", videoList.indexOf(it.video[i]))
                    )
                }
            }
        }
        // All three lists lay out horizontally.
        rcvPhoto.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvPhoto.adapter = photoAdapter
        icvVideo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        icvVideo.adapter = videoAdapter
        rcvRelease.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvRelease.adapter = momentAdapter

        // The album route gets albumType photo and the profile's uid. Without userInfo, the
        // waiting text goes to ToastUtil.show instead.
        rlPhoto.setOnClickListener {
            userInfo?.let {
                PRouter.navigate(context, ARouter.getInstance()
                        .build("/ImgList/albumActivity")
                        .withString("albumType", "photo")
                        .withString("uid", it.uid.toString()))
            } ?: ToastUtil.show(context, "正在获取数据")
        }
        // This is the same album route with albumType video.
        rlVideo.setOnClickListener {
            userInfo?.let {
                PRouter.navigate(context, ARouter.getInstance()
                        .build("/ImgList/albumActivity")
                        .withString("albumType", "video")
                        .withString("uid", it.uid.toString()))
            } ?: ToastUtil.show(context, "正在获取数据")
        }
        rlRelease.setOnClickListener {
            userInfo?.let {
                openMomentDetails()
            } ?: ToastUtil.show(context, "正在获取数据")
        }
    }

    // Does nothing while userInfo is null. Otherwise it passes uid and nickname to the moment
    // detail route, using mContext rather than context.
    fun openMomentDetails() {
        userInfo?.let {
            PRouter.navigate(mContext, ARouter.getInstance()
                    .build("/Moment/MomentDetailsActivity")
                    .withString("uid", it.uid.toString())
                    .withString("name", it.nickname)
            )
        }
    }

    // Stays null until setUserInfo or showUserInfo assigns it, and every click handler checks it.
    private var userInfo: UserHomePageModel? = null

    fun setUserInfo(info: UserHomePageModel?) {
        userInfo = info
    }

    fun getUserInfo(): UserHomePageModel? {
        return userInfo
    }

    fun showUserInfo(uInfo: UserHomePageModel) {
        userInfo = uInfo
        var moment = uInfo.moment
        // The placeholder llBack replaces the content only when photo_num and video_num are both 0
        // and there are no moments (moment missing or its count 0). Any non-zero count shows
        // llContent and hides just the empty sections. For example, photo_num 3 with video_num 0
        // hides only the video header and list.
        if (!(uInfo.photo_num == 0 && uInfo.video_num == 0 && (moment?.count ?: 0) == 0)) {
            tvReleaseNum.text = (moment?.count ?: 0).toString()
            tvPhotoNum.text = uInfo.photo_num.toString()
            tvVideoNum.text = uInfo.video_num.toString()
            llBack.visibility = View.GONE
            llContent.visibility = View.VISIBLE
            listOf(rlPhoto, rcvPhoto, rlVideo, icvVideo, rlRelease, rcvRelease).forEach { it.visibility = View.VISIBLE }
            if (uInfo.photo_num == 0) {
                rlPhoto.visibility = View.GONE
                rcvPhoto.visibility = View.GONE
            }
            if (uInfo.video_num == 0) {
                rlVideo.visibility = View.GONE
                icvVideo.visibility = View.GONE
            }
            if ((moment?.count ?: 0) == 0) {
                rlRelease.visibility = View.GONE
                rcvRelease.visibility = View.GONE
            }
        } else {
            llBack.visibility = View.VISIBLE
            // INVISIBLE keeps llContent's space in the layout, unlike GONE.
            llContent.visibility = View.INVISIBLE
        }
        // The adapters are refilled in both branches. A null list skips setNewData, leaving that
        // adapter's earlier data.
        if (uInfo.photo != null) {
            photoAdapter.setNewData(uInfo.photo)
        }
        if (uInfo.video != null) {
            videoAdapter.setNewData(uInfo.video)
        }
        // moment is checked for null before its list is read, and a null list is skipped the same
        // way.
        uInfo.moment?.let {
            if (uInfo.moment.list != null) {
                momentAdapter.setNewData(uInfo.moment.list)
            }
        }

    }

}
