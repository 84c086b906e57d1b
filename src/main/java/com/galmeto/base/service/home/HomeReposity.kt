package com.galmeto.base.service.home

import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.EnterRoomModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.service.BaseReposity
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

/** The home lists. */
class HomeReposity : BaseReposity() {
    /** The live rooms of one list page, by its type ("gz", "rm", "lt", "cy", "jy", "zx"). */
    fun liveList(type: String): Observable<MutableList<LiveModel>> =
        post("/home/liveList", object : TypeToken<ArrayList<LiveModel>>() {}.type, "type" to type)

    /** The hot page's header: {"top": [...], "bottom": [...]}. */
    fun header(): Observable<Map<String, ArrayList<LiveModel>>> =
        post("/home/header", object : TypeToken<Map<String, ArrayList<LiveModel>>>() {}.type)

    fun enterRoom(roomId: Int): Observable<EnterRoomModel> = post("/home/enterRoom", EnterRoomModel::class.java, "room_id" to roomId)

    fun pageConfig(): Observable<ConfigBean> = post("/home/pageConfig", ConfigBean::class.java)

    fun pageStatistics(type: String, page: String): Observable<JsonElement> =
        post("/home/statistics", JsonElement::class.java, "type" to type, "page" to page)
}
