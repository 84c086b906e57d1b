package com.galmeto.base.service

import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.renovace2.Renovace
import io.reactivex.Observable
import java.lang.reflect.Type

/** Every repository's request: a POST to HOST_URL + path that carries the login's uid and token. */
open class BaseReposity {
    protected fun <T> post(path: String, type: Type, vararg params: Pair<String, Any?>): Observable<T> {
        val login = UserInfoManager.loginModel
        val all = mapOf("uid" to login?.uid, "token" to login?.token) + params
        return Renovace.post(EnvironmentConfig.HOST_URL + path, all, type)
    }
}
