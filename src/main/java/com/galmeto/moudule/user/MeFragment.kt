/*
 * Shows the signed-in user's profile page and sends taps on its rows to other screens. Each
 * onResume asks MeViewModel for fresh user info. When the info arrives, the observer redraws the
 * header from UserInfoManager's cached copy and requests banners, so the view model must store the
 * info in the manager before posting it. Becoming visible also redraws from that cache, with no
 * network call. The click handlers open routed paths through PRouter, and several first fire a
 * liveListStatistics request whose result is ignored.
 */
package com.galmeto.moudule.user

import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.MeBannerHolderOnBindListener
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.customerservicemodule.CustomerserviceManager

import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment : BaseFragment<MeViewModel>() {

    var bannerList: MutableList<BannerModel> = arrayListOf()
    override fun requestLayoutId(): Int {
        return R.layout.fragment_me
    }


    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun observeLiveData() {
        // Observing with the fragment as owner ties delivery to its lifecycle. A null value is
        // skipped, so neither the redraw nor the banner fetch runs.
        viewModel.userInfoLiveData.observe(this,object : Observer<UserInfo>{
            override fun onChanged(info: UserInfo?) {
                if (info != null) {
                    updateUserViews()
                    viewModel.fetchBanner()
                }
            }

        })
        // The banners show under the header, each tap handled by MeBannerHolderOnBindListener.
        viewModel.bannerLiveData.observe(this, Observer { banners ->
            bannerList.clear()
            bannerList.addAll(banners ?: emptyList())
            llBanner.removeAllViews()
            bannerList.forEach { llBanner.addView(TextView(mContext).apply { text = it.title; setOnClickListener(MeBannerHolderOnBindListener(it, mContext)) }) }
            llBanner.visibility = if (bannerList.isEmpty()) View.GONE else View.VISIBLE
        })
    }

    override fun initView(rootView: View?) {

        // Registering addictionView with the fragment's lifecycle lets it receive lifecycle
        // events; it is then given the current user id as a string.
        lifecycle.addObserver(addictionView)

        addictionView.setUid(UserInfoManager.getUserId().toString())
        ivMessage.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                PRouter.navigate(context,"/message/conversation")
            }

        })

        // The edit row and the name text build the same userHome postcard carrying the current
        // uid, so both open the same screen.
        llEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                 var postcard =  ARouter.getInstance().build("/userCenter/userHome")
                     .withInt("uid", UserInfoManager.getUserId())
                PRouter.navigate(context,postcard)

            }

        })

        tvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var postcard =  ARouter.getInstance().build("/userCenter/userHome")
                    .withInt("uid", UserInfoManager.getUserId())
                PRouter.navigate(context,postcard)

            }
        })

        // Follow opens FansFollow with type 1 and fans with type 0; openFansFollow passes the
        // value as the "type" int extra.
        llFollow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openFansFollow(1)
            }
        })

        llFans.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openFansFollow(0)
            }
        })

        llMyWallet.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The statistics request's result and failure are both ignored and navigation does
                // not wait for it, so a failed request never blocks opening the wallet.
                ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                    UserInfoManager.getUserId(),"3","wdqb").subscribe({}, {})

                PRouter.navigate(context,"/userCenter/myWallet")
            }

        })

        llAccount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PRouter.navigate(context,"/userCenter/AccountSafeActivity")
            }

        })

        ivService.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                    UserInfoManager.getUserId(),"3","lxkf").subscribe({}, {})

                // If no user is cached, startChat receives null for uid, nickname and avatar.
                val userInfo: UserInfo? = UserInfoManager.getUserInfo()

                // The device argument joins phone brand and build version with no separator, and
                // the last argument labels the app id and channel.
                CustomerserviceManager.getInstance().startChat(
                    context?.applicationContext,
                    userInfo?.uid,
                    userInfo?.nickname,
                    userInfo?.avatar,
                    "",
                    "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(),
                    "平台 " + QYApplicationLike.appId + "渠道 " + QYApplicationLike.channel
                )
            }

        })

        llSetting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                    UserInfoManager.getUserId(),"3","sz").subscribe({}, {})

                PRouter.navigate(context,"/userCenter/setting")
            }

        })
    }

    private fun applyStatusBarMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires ivService's layout params to be LinearLayout.LayoutParams,
            // otherwise it throws ClassCastException.
            val layoutParams = ivService.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(activity)
            ivService.layoutParams = layoutParams
        }
    }

    private fun  openFansFollow(type : Int) {
        var postCard =  ARouter.getInstance().build("/userCenter/FansFollow")
            .withInt("type",type)
        PRouter.navigate(context,postCard)
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume keeps name and counts current after returning from any screen
        // opened here; the result reaches the views through the observer.
        viewModel.fetchUserInfo()
    }

    // Redraws from UserInfoManager rather than from the LiveData value and starts a wallet fetch
    // on every call; with no cached user only the wallet fetch happens.
    fun updateUserViews()
    {
        bannerList?.clear()
        var userInfo : UserInfo? = UserInfoManager.getUserInfo()

        viewModel?.fetchMyWallet()
        userInfo?.let {
            var isVip = it.isMember()
            var vipLevel = it.vip?.level
        }

        if (userInfo != null) {
           // The font is loaded from assets on each redraw and applied only to the two counters.
           var typeFace =  Typeface.createFromAsset(mContext!!.getAssets(), "DINCond-Bold.otf")
            tvFollowNumber.typeface = typeFace
            tvFansNumber.typeface = typeFace

            tvName.text = userInfo.nickname
            tvUserID.text = "ID："+userInfo.uid

            tvFollowNumber.text = userInfo.getConcern()
            tvFansNumber.text = userInfo.getFans()

            ImageLoader.with(context)
                .load(userInfo.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(ivAvatar)

            val medals: UserInfo.MedalsBean = userInfo.medals
            val medalImg: String = medals.img
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only becoming visible triggers a redraw; hiding the fragment leaves the views unchanged.
        if (isVisibleToUser) {
            updateUserViews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
