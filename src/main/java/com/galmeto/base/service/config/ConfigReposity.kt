/*
 * Startup configuration, device reporting, version checks, logout and linked-account switching.
 * getHostConfig is the only GET, sent to a full url. Every other method POSTs through
 * BaseReposity.post, so it carries the login's uid and token. Where a method passes its own uid,
 * that value replaces the login's uid in the request.
 */
package com.galmeto.base.service.config

import com.galmeto.base.bean.AccountSwitchBean
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.service.BaseReposity
import com.google.gson.JsonElement
import com.quararen.renovace2.Renovace
import io.reactivex.Observable

class ConfigReposity : BaseReposity() {
    /**
     * Bypasses post: the url is used as given, with no HOST_URL prefix and no uid or token added
     * here.
     */
    fun getHostConfig(url: String?): Observable<HostConfig> = Renovace.get(url, HostConfig::class.java)

    /**
     * A property with a getter, so each read builds a new request Observable.
     */
    val bootImg: Observable<BootImg>
        get() = post("/config/bootImg", BootImg::class.java)

    /**
     * The uid argument overrides the login's uid; key and version are sent as given.
     */
    fun getSwitchs(uid: Int, key: String, version: String): Observable<Switch> =
        post("/config/switchs", Switch::class.java, "uid" to uid, "key" to key, "version" to version)

    fun deviceStatic(imei: String?): Observable<JsonElement> =
        post("/config/deviceStatic", JsonElement::class.java, "imei" to imei)
    /** Tells the server the login ends; type 1: the user switched or logged out. */
    fun logout(type: Int): Observable<JsonElement> = post("/config/logout", JsonElement::class.java, "type" to type)

    fun getVersion(plant: String, appname: String): Observable<UpDataModel> =
        post("/config/getVersion", UpDataModel::class.java, "plant" to plant, "appname" to appname)

    /**
     * Lists the accounts linked to uid.
     */
    fun accountRelationPage(uid: String): Observable<AccountSwitchBean> =
        post("/config/accountRelationPage", AccountSwitchBean::class.java, "uid" to uid)

    /**
     * Both ids go in the request, with uid replacing the login's uid.
     */
    fun delAccountRelation(uid: String, del_uid: String): Observable<JsonElement> =
        post("/config/delAccountRelation", JsonElement::class.java, "uid" to uid, "del_uid" to del_uid)

    /** Logs in as uid with the token the login carries (the related account's). */
    fun switchLogin(uid: String): Observable<LoginModel> = post("/config/switchLogin", LoginModel::class.java, "uid" to uid)

    fun luxurySignIn(uid: String): Observable<com.galmeto.base.bean.SignBean> =
        post("/config/luxurySignIn", com.galmeto.base.bean.SignBean::class.java, "uid" to uid)

    fun getFirstChangeConfig(uid: Int): Observable<com.galmeto.base.bean.config.FirstChangeConfig> =
        post("/config/firstChangeConfig", com.galmeto.base.bean.config.FirstChangeConfig::class.java, "uid" to uid)
}
