package com.galmeto.base.service.main

import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.RechargeModel
import com.galmeto.base.bean.SignListModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.service.BaseReposity
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable

/** The main screen's startup data. */
class MainReposity : BaseReposity() {
    fun version(): Observable<UpDataModel> = post("/main/version", UpDataModel::class.java)

    fun signList(): Observable<SignListModel> = post("/main/signList", SignListModel::class.java)

    fun activeInfo(): Observable<ActiveModel> = post("/main/activeInfo", ActiveModel::class.java)

    fun userInfo(): Observable<UserInfo> = post("/main/userInfo", UserInfo::class.java)

    /** {"gift_type": 1 or 2}: which gift socket the rooms use. */
    fun giftType(): Observable<JsonObject> = post("/main/giftType", JsonObject::class.java)

    fun resources(): Observable<JsonElement> = post("/main/resources", JsonElement::class.java)

    fun rechargeState(): Observable<RechargeModel> = post("/main/recharge", RechargeModel::class.java)

    /** {"allowed": false} when the server refuses emulators. */
    fun emulator(): Observable<JsonObject> = post("/main/emulator", JsonObject::class.java)

    fun mainConfig(): Observable<JsonElement> = post("/main/config", JsonElement::class.java)

    /** {"unfinished": true} when the user's last live room ended without being closed. */
    fun roomStart(): Observable<JsonObject> = post("/main/roomStart", JsonObject::class.java)
}
