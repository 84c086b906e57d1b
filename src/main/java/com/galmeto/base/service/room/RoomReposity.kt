package com.galmeto.base.service.room

import com.galmeto.base.bean.ShareBean
import com.galmeto.base.bean.ShareModel
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.service.BaseReposity
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

class RoomReposity : BaseReposity() {
    /** The title, text and link for sharing a [type] ("live": a room). */
    fun wxShareTitle(type: String): Observable<ShareBean> = post("/room/wxShareTitle", ShareBean::class.java, "type" to type)

    /** Tells the server the user [myUid] shared host [auid]'s room. */
    fun sharecallback(auid: String, myUid: Int): Observable<ShareModel> =
        post("/room/sharecallback", ShareModel::class.java, "auid" to auid, "myUid" to myUid)

    /** The preset phrases a viewer can send with one tap. */
    fun getKeySpeech(): Observable<List<String>> = post("/room/getKeySpeech", object : TypeToken<List<String>>() {}.type)
    /** The banners of one place in the app (type, e.g. "homepage"), for the platform (1 Android). */
    fun getBanner(uid: Int, type: String, platform: String): Observable<List<BannerModel>> =
        post("/room/getBanner", object : TypeToken<List<BannerModel>>() {}.type, "uid" to uid, "type" to type, "platform" to platform)
}
