package com.galmeto.base.service.room

import com.galmeto.base.bean.BannerModel
import com.galmeto.base.service.BaseReposity
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

class RoomReposity : BaseReposity() {
    /** The banners of one place in the app (type, e.g. "homepage"), for the platform (1 Android). */
    fun getBanner(uid: Int, type: String, platform: String): Observable<List<BannerModel>> =
        post("/room/getBanner", object : TypeToken<List<BannerModel>>() {}.type, "uid" to uid, "type" to type, "platform" to platform)
}
