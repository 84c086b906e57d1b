/*
 * Loads the province list and saves the user's address through the user repository, publishing
 * each result in a LiveData. After saving, it also writes the returned address into the cached
 * user info.
 */
package com.galmeto.moudule.user.selectcity

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

class SelectCityViewModel(application: Application) : BaseViewModel(application) {
    /** The user's address as the server saved it. */
    val addressLiveData by lazy { MutableLiveData<String>() }
    /**
     * Filled by loadProvinces and observed by the province list.
     */
    val provinceLiveData by lazy { MutableLiveData<List<ProvinceBean>>() }

    @SuppressLint("CheckResult")
    fun loadProvinces() {
        getRepo(UserReposity::class.java).getProvinces()
            .subscribe(Consumer { provinceLiveData.value = it }, UserInfoErrorConsumer)
    }

    /** Saves the address on the server (type 1 located, 2 chosen) and keeps it with the user. */
    @SuppressLint("CheckResult")
    fun setAddress(province: String?, city: String?, type: Int) {
        getRepo(UserReposity::class.java).setAddress(province, city, type)
            .subscribe(Consumer { address ->
                UserInfoManager.getUserInfo()?.let { it.address = address; UserInfoManager.updateUserInfo(it) }
                addressLiveData.value = address
            }, UserInfoErrorConsumer)
    }
}
