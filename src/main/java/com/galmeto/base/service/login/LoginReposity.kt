package com.galmeto.base.service.login

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable

class LoginReposity : BaseReposity() {
    fun autoLogin(uid: Int): Observable<LoginModel> = post("/login/autoLogin", LoginModel::class.java, "uid" to uid)

    /** type 1 adds the account to the one logged in. */
    fun login(account: String, password: String, type: Int): Observable<LoginModel> =
        post("/login/login", LoginModel::class.java, "account" to account, "password" to password, "type" to type)

    /** platform is the sign-in platform's name in lower case; code is what its app handed over. */
    fun thirdLogin(platform: String, code: String, type: Int): Observable<LoginModel> =
        post("/login/thirdLogin", LoginModel::class.java, "platform" to platform, "code" to code, "type" to type)

    fun loginByToken(appId: String, appKey: String, token: String, type: Int): Observable<LoginModel> =
        post("/login/loginByToken", LoginModel::class.java, "appid" to appId, "appkey" to appKey, "token" to token, "type" to type)

    fun getVersion(plant: String, appname: String): Observable<UpDataModel> =
        post("/login/version", UpDataModel::class.java, "plant" to plant, "appname" to appname)
}
