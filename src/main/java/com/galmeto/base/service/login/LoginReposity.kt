package com.galmeto.base.service.login

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable

class LoginReposity : BaseReposity() {
    fun autoLogin(uid: Int): Observable<LoginModel> = post("/login/autoLogin", LoginModel::class.java, "uid" to uid)
}
