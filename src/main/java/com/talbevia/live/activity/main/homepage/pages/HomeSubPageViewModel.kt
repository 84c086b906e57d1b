package com.talbevia.live.activity.main.homepage.pages

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.RechargeModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.home.HomeReposity
import com.galmeto.base.service.main.MainReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.Observable
import java.io.Serializable

/** A home list page's data: its rooms (by pageType), the hot header, entering a room, the page config. */
class HomeSubPageViewModel(application: Application) : BaseViewModel(application) {
    /** A room and the server's leave to enter it. */
    class EnterRoomWrap(val liveModel: LiveModel, val enterModel: Serializable)

    /** The list the page shows ("rm" hot, "gz" followed, ...); the page sets it. */
    var pageType = "rm"
    val liveList = MutableLiveData<MutableList<LiveModel>>()
    val enterRoomWrap = MutableLiveData<EnterRoomWrap>()
    /** An error the page reports (the room is gone, ...). */
    val errorMessage = MutableLiveData<String>()
    val bannerData = MutableLiveData<List<Any>>()
    val switchData = MutableLiveData<Switch>()
    val topAnchorList = MutableLiveData<MutableList<LiveModel>>()
    val bottomAnchorList = MutableLiveData<MutableList<LiveModel>>()
    val liveStatusData = MutableLiveData<Any>()
    val rechargeData = MutableLiveData<RechargeModel>()
    private val configLiveData = MutableLiveData<ConfigBean>()

    private val home get() = getRepo(HomeReposity::class.java)

    @SuppressLint("CheckResult")
    private fun <T> Observable<T>.into(onError: (Throwable) -> Unit = { it.printStackTrace() }, onResult: (T) -> Unit) {
        subscribe({ onResult(it) }, onError)
    }

    fun loadLiveList() = home.liveList(pageType).into({ errorMessage.value = it.message; liveList.value = liveList.value }) { liveList.value = it }

    fun enterRoom(model: LiveModel) = home.enterRoom(model.room_id).into({ errorMessage.value = it.message }) {
        enterRoomWrap.value = EnterRoomWrap(model, it)
    }

    fun loadHeaderData() = home.header().into {
        topAnchorList.value = it["top"] ?: ArrayList()
        bottomAnchorList.value = it["bottom"] ?: ArrayList()
    }

    fun loadPageConfig() = home.pageConfig().into { configLiveData.value = it }

    /** The page config, asked for on first use. */
    fun getConfigLiveData(): LiveData<ConfigBean> {
        if (configLiveData.value == null) loadPageConfig()
        return configLiveData
    }

    /** After signing in the daily-draw entry may change. */
    fun refreshSignState() = loadPageConfig()

    /** The recharge state (the first-charge offers end with a recharge) and the header again. */
    fun refreshOnResume() {
        getRepo(MainReposity::class.java).rechargeState().into {
            ConstantCacha.isXBCharge = it.isXBCharge()
            rechargeData.value = it
        }
        loadHeaderData()
    }

    fun reportPageStatistics(type: String, page: String) = home.pageStatistics(type, page).into { }
}
