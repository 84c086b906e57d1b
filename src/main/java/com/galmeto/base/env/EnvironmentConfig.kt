package com.galmeto.base.env

import android.content.Context
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.SpUtil

/**
 * The addresses of the backend. HOST_CONFIG, where the hosts are handed out, comes from the
 * setting "talbevia.hostConfig" (a system property of the host); the hosts it hands out are kept
 * so that the next start can use them when the host config can't be had.
 */
object EnvironmentConfig {
    private const val SP_NAME = "envConfig"

    @JvmField var HOST_CONFIG: String? = null
    @JvmField var HOST_URL = ""
    @JvmField var HOST_WEB_URL = ""
    @JvmField var STATIC = ""
    @JvmField var HOST_SOCKET = ""
    @JvmField var IS_BEAUTY_INIT = false
    @JvmField var TX_LICENCE = ""
    @JvmField var TX_KEY = ""
    /** The gifts safety charms guard for this user in the room. */
    @JvmField var SAFETY_LIST: MutableList<com.galmeto.base.bean.RoomUserInfoBean.SafetyListBean>? = ArrayList()

    fun init(context: Context) {
        HOST_CONFIG = System.getProperty("talbevia.hostConfig")
        val sp = SpUtil.getInstance(SP_NAME)
        HOST_URL = sp.getString("host_url", "")
        HOST_WEB_URL = sp.getString("web_url", "")
        STATIC = sp.getString("static_url", "")
        HOST_SOCKET = sp.getString("socket_url", "")
    }

    fun updateCahceConfig(config: HostConfig) {
        HOST_URL = config.host_url ?: HOST_URL
        HOST_WEB_URL = config.web_url ?: HOST_WEB_URL
        STATIC = config.static_url ?: STATIC
        HOST_SOCKET = config.socket_url ?: HOST_SOCKET
        SpUtil.getInstance(SP_NAME).put("host_url", HOST_URL)
        SpUtil.getInstance(SP_NAME).put("web_url", HOST_WEB_URL)
        SpUtil.getInstance(SP_NAME).put("static_url", STATIC)
        SpUtil.getInstance(SP_NAME).put("socket_url", HOST_SOCKET)
    }

    fun onLogin(loginData: LoginModel) {
        UserInfoManager.updateLoginModel(loginData)
    }

    /** Clears the saved login; type says why (1 the user logged out, 2 the account was taken over). */
    fun onLogout(type: Int) {
        UserInfoManager.clear()
        com.galmeto.base.helper.UserStatusMonitor.loginOut()
    }

    /** Rooms show gifts in the new shell (the login's room_show_newshell). */
    @JvmField var isUseGiftShell = false
}
