package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel

/** Tells the screens that listen when the user logs out, logs in or switches accounts. */
object UserStatusMonitor {
    interface UserStatusListener {
        fun onLoginOut()
        fun onLogin(loginModel: LoginModel)
        fun onSwitch(loginData: LoginModel)
    }

    private val listeners = ArrayList<UserStatusListener>()

    /** Adds the listener (add true) or removes it. */
    fun register(listener: UserStatusListener, add: Boolean) {
        if (add) { if (listener !in listeners) listeners.add(listener) } else listeners.remove(listener)
    }

    fun loginOut() = ArrayList(listeners).forEach { it.onLoginOut() }

    fun login(model: LoginModel) = ArrayList(listeners).forEach { it.onLogin(model) }

    fun switchAccount(model: LoginModel) = ArrayList(listeners).forEach { it.onSwitch(model) }
}
