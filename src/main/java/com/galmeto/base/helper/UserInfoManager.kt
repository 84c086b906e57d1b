package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.google.gson.Gson
import com.quararen.ut.SpUtil

/** The logged-in user, kept in preferences so that the next start finds the saved login. */
object UserInfoManager {
    private const val SP_NAME = "userInfo"
    private val gson = Gson()

    var loginModel: LoginModel? = null
        private set
    private var userInfo: UserInfo? = null

    fun init() {
        val sp = SpUtil.getInstance(SP_NAME)
        loginModel = gson.fromJson(sp.getString("loginModel", ""), LoginModel::class.java)
        userInfo = gson.fromJson(sp.getString("userInfo", ""), UserInfo::class.java)
    }

    fun getUserId(): Int = loginModel?.uid ?: 0

    fun getUserInfo(): UserInfo? = userInfo

    fun updateLoginModel(model: LoginModel) {
        if (model.token == null) model.token = loginModel?.token
        loginModel = model
        if (userInfo?.uid != model.uid) {
            userInfo = UserInfo().apply { uid = model.uid; nickname = model.nickname; avatar = model.avatar }
        }
        save()
    }

    fun setLastReferer(referer: String) {
        SpUtil.getInstance(SP_NAME).put("lastReferer", referer)
    }

    fun clear() {
        loginModel = null
        userInfo = null
        save()
    }

    private fun save() {
        SpUtil.getInstance(SP_NAME).put("loginModel", if (loginModel == null) "" else gson.toJson(loginModel))
        SpUtil.getInstance(SP_NAME).put("userInfo", if (userInfo == null) "" else gson.toJson(userInfo))
    }

    fun getUserName(): String? = userInfo?.nickname

    val userToken: String? get() = loginModel?.token

    /** Keeps the profile the server sent. */
    fun updateUserInfo(info: UserInfo) {
        userInfo = info
        save()
    }
}
