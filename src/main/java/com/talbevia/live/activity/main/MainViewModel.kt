package com.talbevia.live.activity.main

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.RechargeModel
import com.galmeto.base.bean.SignListModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.home.HomeReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.main.MainReposity
import com.google.gson.JsonElement
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import io.reactivex.Observable

/** The main screen's requests at start and on return; each result lands in its LiveData. */
class MainViewModel(application: Application) : BaseViewModel(application) {
    val updateInfo = MutableLiveData<UpDataModel>()
    val jyAuthInfo = MutableLiveData<JsonElement>()
    val rechargeInfo = MutableLiveData<RechargeModel>()
    val signList = MutableLiveData<SignListModel>()
    val enterRoomWrap = MutableLiveData<HomeSubPageViewModel.EnterRoomWrap?>()
    val activeInfo = MutableLiveData<ActiveModel>()
    val userInfo = MutableLiveData<UserInfo?>()
    val startupState = MutableLiveData<LoginModel>()
    val giftType = MutableLiveData<Int?>()
    val resources = MutableLiveData<JsonElement>()
    val emulatorAllowed = MutableLiveData<Boolean?>()

    private val main get() = getRepo(MainReposity::class.java)

    /** Errors leave the LiveData as it was. */
    @SuppressLint("CheckResult")
    private fun <T> Observable<T>.into(onResult: (T) -> Unit) {
        subscribe({ onResult(it) }, { it.printStackTrace() })
    }

    fun checkVersionUpdate() = main.version().into { updateInfo.value = it }

    fun requestSignList() = main.signList().into { if (!it.today_signed) signList.value = it }

    fun requestActiveInfo() = main.activeInfo().into { if (it.href.isNotEmpty()) activeInfo.value = it }

    fun requestUserInfo() = main.userInfo().into {
        UserInfoManager.updateUserInfo(it)
        userInfo.value = it
    }

    fun requestGiftType() = main.giftType().into { giftType.value = it.get("gift_type")?.asInt }

    fun requestResources() = main.resources().into { resources.value = it }

    /** The main screen reads the first-charge state before its pages ask for their offers. */
    fun requestRechargeState() = main.rechargeState().into {
        ConstantCacha.isXBCharge = it.isXBCharge()
        rechargeInfo.value = it
    }

    fun checkEmulator() = main.emulator().into { emulatorAllowed.value = it.get("allowed")?.asBoolean ?: true }

    /** The login the screen starts with. */
    fun prepareMainData() {
        startupState.value = UserInfoManager.loginModel
    }

    fun requestMainConfig() = main.mainConfig().into { jyAuthInfo.value = it }

    /** Asks the server to enter the room; enterRoomWrap then carries the room and its leave. */
    fun enterRoom(model: LiveModel) = getRepo(HomeReposity::class.java).enterRoom(model.room_id).into {
        enterRoomWrap.value = HomeSubPageViewModel.EnterRoomWrap(model, it)
    }

    fun onMainResume() = requestUserInfo()

    /** Takes the login again from the server (youth mode may have changed). */
    fun refreshLoginState() = getRepo(LoginReposity::class.java).autoLogin(UserInfoManager.getUserId()).into {
        it.uid = UserInfoManager.getUserId()
        UserInfoManager.updateLoginModel(it)
        startupState.value = it
    }

    /** A room already opened is not opened again when the screen comes back. */
    fun onMainPause() {
        enterRoomWrap.value = null
    }
}
