package com.galmeto.base.service.user

import com.galmeto.base.bean.OrganizeUserType
import com.galmeto.base.service.BaseReposity
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Observable

class UserReposity : BaseReposity() {
    /** Counts a visit to a list or entry (page, type) for the statistics. */
    fun liveListStatistics(uid: Int, type: String, page: String): Observable<JsonElement> =
        post("/user/statistics", JsonElement::class.java, "uid" to uid, "type" to type, "page" to page)

    fun getOrganizeUserType(uid: Int): Observable<OrganizeUserType> =
        post("/user/organizeUserType", OrganizeUserType::class.java, "uid" to uid)

    /** Follows (or unfollows) auid: {"is_follow": ...}. */
    fun changeFollow(follow: Boolean, auid: Int): Observable<JsonObject> =
        post("/user/follow", JsonObject::class.java, "auid" to auid, "follow" to follow)
}
