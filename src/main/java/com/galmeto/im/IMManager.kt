/*
 * Logs the current user, as given by the registered provider, into the IM SDK, at startup through
 * init or later through login. setUserinfoProvider must run first; the outcome is only logged.
 */
package com.galmeto.im

import android.content.Context
import com.quararen.logger.LogUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

/** The app's IM module: logs the provider's user into the IM cloud. */
class IMManager private constructor() {
    fun init(context: Context) {
        login(context)
    }

    /** Logs the provider's current user in with their signature. */
    fun login(context: Context) {
        // With no provider registered, no login is attempted.
        val user = provider ?: return
        // The user id and signature are read from the provider at each call, so the latest user is
        // used.
        TIMManager.getInstance().login(user.getUserId(), user.getUserSig(), object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {
                LogUtil.e("IM login failed: $code $desc")
            }

            override fun onSuccess() {
                LogUtil.d("IM login: ${user.getUserId()}")
            }
        })
    }

    companion object {
        private val instance = IMManager()
        private var sdkConfig: SdkConfig? = null
        private var provider: UserinfoProvider? = null

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setSdkConfig(config: SdkConfig) {
            sdkConfig = config
        }

        @JvmStatic
        fun setUserinfoProvider(userinfoProvider: UserinfoProvider) {
            provider = userinfoProvider
        }
    }
}
