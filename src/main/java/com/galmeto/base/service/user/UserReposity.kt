package com.galmeto.base.service.user

import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.OrganizeUserType
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.service.BaseReposity
import com.galmeto.moudule.user.selectcity.ProvinceBean
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

class UserReposity : BaseReposity() {
    fun getUserInfo(uid: Int): Observable<UserInfo> = post("/user/getUserInfo", UserInfo::class.java, "uid" to uid)

    fun getMyWallet(uid: String): Observable<MyWalletModel> = post("/user/getMyWallet", MyWalletModel::class.java, "uid" to uid)

    /** Reports a tap for the statistics: type says which list, source which entry. */
    fun liveListStatistics(uid: Int, type: String, source: String?): Observable<JsonElement> =
        post("/user/liveListStatistics", JsonElement::class.java, "uid" to uid, "type" to type, "source" to source)

    fun uidBindWeiXin(uid: Int, code: String): Observable<JsonElement> =
        post("/user/uidBindWeiXin", JsonElement::class.java, "uid" to uid, "code" to code)

    /** Asks the server to text a code to phone; type "4" is for binding it. */
    fun sendSms(phone: String, type: String): Observable<JsonElement> =
        post("/user/sendSms", JsonElement::class.java, "phone" to phone, "type" to type)

    fun bindPhone(phone: String, code: String): Observable<JsonElement> =
        post("/user/bindPhone", JsonElement::class.java, "phone" to phone, "code" to code)

    /** Saves the user's address; type 1 is the located one, 2 a chosen city. Answers the address. */
    fun setAddress(province: String?, city: String?, type: Int): Observable<String> =
        post("/user/setAddress", String::class.java, "province" to province, "city" to city, "type" to type)

    /** The provinces with their cities that an address can be chosen from. */
    fun getProvinces(): Observable<List<ProvinceBean>> = post("/user/provinces", object : TypeToken<List<ProvinceBean>>() {}.type)

    fun getUserHomePage(touid: Int): Observable<UserHomePageModel> =
        post("/user/getUserHomePage", UserHomePageModel::class.java, "touid" to touid)

    /** Follows (type 1) or unfollows (type 0) touid; answers whether the user now follows. */
    fun follow(touid: Int, type: Int): Observable<Boolean> =
        post("/user/follow", Boolean::class.javaObjectType, "touid" to touid, "type" to type)

    /** Reports user [peer] to the server on behalf of [from], with the reason picked. */
    fun reportUser(from: Int, peer: Int, reason: String, isChat: String): Observable<Any> =
        post("/user/reportUser", Any::class.java, "from" to from, "peer" to peer, "reason" to reason, "isChat" to isChat)

    /** Counts a preset-phrase panel event: [tag] "jp" or "lv", [kind] "1" shown, "2" tapped. */
    fun speechStatistics(uid: Int, tag: String, kind: String): Observable<Any> =
        post("/user/speechStatistics", Any::class.java, "uid" to uid, "tag" to tag, "kind" to kind)

    fun getOrganizeUserType(uid: Int): Observable<OrganizeUserType> =
        post("/user/organizeUserType", OrganizeUserType::class.java, "uid" to uid)
}
