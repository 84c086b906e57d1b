/*
 * Loads the first-charge configuration through ConfigReposity and the user's gift bag through
 * CardReposity, each keyed by the current user id read at call time. Each result is published in
 * its own lazily created LiveData, and the two fetches are independent of each other.
 */
package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.FirstGiftModel
import com.galmeto.base.bean.config.FirstChangeConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.card.CardReposity
import com.galmeto.base.service.config.ConfigReposity

class FirstChangeVM(application: Application):BaseViewModel(application){

    val firstChangeConfigLiveData by lazy {
        MutableLiveData<FirstChangeConfig>()
    }
    val userGiftBagData by lazy {
        MutableLiveData<FirstGiftModel>() 
    }

    @SuppressLint("CheckResult")
    fun getFirstChargeConfig(){

        getRepo(ConfigReposity::class.java).getFirstChangeConfig(UserInfoManager.getUserId())
            .subscribe({
                firstChangeConfigLiveData.value = it
            },{
                it.printStackTrace()

                // A failed config fetch posts null, so observers must treat null as having no
                // config. A failed gift-bag fetch instead leaves the old value in place.
                firstChangeConfigLiveData.value = null
            })

    }

    //获取用户礼包信息
    @SuppressLint("CheckResult")
    fun getUserGiftBag() {
        getRepo(CardReposity::class.java).getUserGiftBag(UserInfoManager.getUserId().toString())
            .subscribe({
                userGiftBagData.value = it
            },{
                it.printStackTrace()
            })
    }



}
