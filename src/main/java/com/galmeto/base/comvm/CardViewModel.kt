/*
 * Fetches friend-card data for the current user through CardReposity and publishes each reply into
 * its own lazily created LiveData. Every method reads the user id from UserInfoManager at call
 * time and subscribes once. On success it sets the matching LiveData. Errors are only printed, so
 * observers keep their last value. The methods are independent and may be called in any order.
 */
package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.FirstGiftModel
import com.galmeto.base.bean.FriendCardModel
import com.galmeto.base.bean.TimesModel
import com.galmeto.base.bean.UnlockPosition
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.card.CardReposity

/**
 * 好友卡相关的viewModel
 * @property makeFriendShowData LiveData<FriendCardModel>
 * @property unlockGoldTimesData LiveData<TimesModel>
 * @property unlockGoldAnchorData LiveData<Any>
 * @property getUnlockGoldAnchor LiveData<UnlockPosition>
 * @property userGiftBagData LiveData<FirstGiftModel>
 */
class CardViewModel(application: Application):BaseViewModel(application){

    /**
     * The LiveData is created on first access, so observers get the same instance whether they
     * attach before or after getMakeFriendShow fills it.
     */
    val makeFriendShowData by lazy {
        MutableLiveData<FriendCardModel>()
    }

    val unlockGoldTimesData by lazy {
        MutableLiveData<TimesModel>()
    }

    /**
     * Typed Any because the reply of setUnlockGoldAnchor is stored exactly as the repository
     * returns it.
     */
    val unlockGoldAnchorData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * Although named like a method, this is a property; it is filled by the getUnlockGoldAnchor
     * method.
     */
    val getUnlockGoldAnchor by lazy {
        MutableLiveData<UnlockPosition>()
    }

    val userGiftBagData by lazy {
        MutableLiveData<FirstGiftModel>()
    }

    /**
     * 获取交友卡片浏览次数
     */
    @SuppressLint("CheckResult")
    fun getMakeFriendShow(){
        // The user id is passed unconverted here, while the other requests pass it as a string.
        getRepo(CardReposity::class.java).makeFriendShow(UserInfoManager.getUserId())
            .subscribe({
                makeFriendShowData.value = it
            },{
                it.printStackTrace()
            })
    }
    /**
     * 解锁狗仔详情次数上限
     */
    @SuppressLint("CheckResult")
    fun getUnlockGoldTimes(){
        getRepo(CardReposity::class.java).getUnlockGoldTimes(UserInfoManager.getUserId().toString())
            .subscribe({
                unlockGoldTimesData.value = it
            },{
                it.printStackTrace()
            })
    }
    /**
     * 解锁狗仔详情位置
     */
    @SuppressLint("CheckResult")
    fun setUnlockGoldAnchor(position:Int) {
        // The position is forwarded unchanged, with no range check at this level.
        getRepo(CardReposity::class.java).setUnlockGoldAnchor(UserInfoManager.getUserId().toString(),position)
            .subscribe({
                unlockGoldAnchorData.value = it
            },{
                it.printStackTrace()
            })
    }
    /**
     * 获取锁定组的位置信息
     */
    @SuppressLint("CheckResult")
    fun getUnlockGoldAnchor() {

        getRepo(CardReposity::class.java).getUnlockGoldAnchor(UserInfoManager.getUserId().toString())
            .subscribe({
                getUnlockGoldAnchor.value = it
            },{
                it.printStackTrace()
            })
    }
    //获取用户礼包信息
    @SuppressLint("CheckResult")
    fun getUserGiftBag() {
        // This is the same request as FirstChangeVM.getUserGiftBag, but the result lands only in
        // this instance's userGiftBag.
        getRepo(CardReposity::class.java).getUserGiftBag(UserInfoManager.getUserId().toString())
            .subscribe({
                userGiftBagData.value = it
            },{
                it.printStackTrace()
            })
    }

}
