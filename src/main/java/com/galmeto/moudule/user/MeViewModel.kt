/*
 * Holds the Me screen's LiveData and fills it from the user and room repositories. Each fetch
 * subscribes once and posts the success value straight to its LiveData. Errors are only printed,
 * leaving the previous value in place.
 */
package com.galmeto.moudule.user

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class MeViewModel(application: Application): BaseViewModel(application) {
    //lazy的参数是LazyThreadSafetyMode,如果不指定，默认为SYNCHRONIZED ，即初始化时就支持多线程同步
    val userInfoLiveData: MutableLiveData<UserInfo> by lazy { MutableLiveData<UserInfo>() }
    val bannerLiveData: MutableLiveData<List<BannerModel>> by lazy { MutableLiveData<List<BannerModel>>() }
    val walletLiveData: MutableLiveData<MyWalletModel> by lazy { MutableLiveData<MyWalletModel>() }

    @SuppressLint("CheckResult")
    fun fetchUserInfo() {
        getRepo<UserReposity>(UserReposity::class.java)
            .getUserInfo(UserInfoManager.getUserId())
            .subscribe(Consumer {
                // The manager is updated before the LiveData so that observers which read
                // UserInfoManager, as MeFragment does, see the new info.
                UserInfoManager.updateUserInfo(it)
                // Assigning value directly requires the subscription to deliver on the main
                // thread.
                userInfoLiveData.value = it
            }, Consumer<Throwable> { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun fetchMyWallet() {
        getRepo<UserReposity>(UserReposity::class.java)
            .getMyWallet(UserInfoManager.getUserId().toString())
            .subscribe(Consumer { walletLiveData.value = it }, Consumer<Throwable> { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun fetchBanner() {
        //轮播图
        getRepo<RoomReposity>(RoomReposity::class.java)
            .getBanner(UserInfoManager.getUserId(),"homepage","1")
            .subscribe(Consumer { bannerLiveData.value = it }, Consumer<Throwable> { it.printStackTrace() })
    }
}
