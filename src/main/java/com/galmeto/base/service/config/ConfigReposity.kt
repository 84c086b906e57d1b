package com.galmeto.base.service.config

import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.service.BaseReposity
import com.google.gson.JsonElement
import com.quararen.renovace2.Renovace
import io.reactivex.Observable

class ConfigReposity : BaseReposity() {
    fun getHostConfig(url: String?): Observable<HostConfig> = Renovace.get(url, HostConfig::class.java)

    val bootImg: Observable<BootImg>
        get() = post("/config/bootImg", BootImg::class.java)

    fun getSwitchs(uid: Int, key: String, version: String): Observable<Switch> =
        post("/config/switchs", Switch::class.java, "uid" to uid, "key" to key, "version" to version)

    fun deviceStatic(imei: String?): Observable<JsonElement> =
        post("/config/deviceStatic", JsonElement::class.java, "imei" to imei)

    fun luxurySignIn(uid: String): Observable<com.galmeto.base.bean.SignBean> =
        post("/config/luxurySignIn", com.galmeto.base.bean.SignBean::class.java, "uid" to uid)

    fun getFirstChangeConfig(uid: Int): Observable<com.galmeto.base.bean.config.FirstChangeConfig> =
        post("/config/firstChangeConfig", com.galmeto.base.bean.config.FirstChangeConfig::class.java, "uid" to uid)
}
