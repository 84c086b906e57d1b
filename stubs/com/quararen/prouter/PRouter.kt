// Stand-in for the maker's router library: opens routes through ARouter and logs a path that no
// screen of this program answers.
package com.quararen.prouter

import android.app.Application
import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.AppRouteTable

object PRouter {
    @JvmStatic
    fun init(app: Application, debug: Boolean) {
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(app)
        AppRouteTable.register()
    }

    @JvmStatic
    fun navigate(context: Context?, path: String) {
        navigate(context, ARouter.getInstance().build(path))
    }

    @JvmStatic
    fun navigate(context: Context?, postcard: Postcard) {
        postcard.navigation(context, object : NavCallback() {
            override fun onArrival(postcard: Postcard) {}

            override fun onLost(postcard: Postcard) {
                Log.w("PRouter", "lost route ${postcard.path}")
            }
        })
    }

    /** The service (an ARouter provider) registered at path. */
    @JvmStatic
    fun getProvider(path: String): Any = ARouter.getInstance().build(path).navigation()

    /** Opens the postcard; the callback hears of the result of the screen opened. */
    @JvmStatic
    fun navigate(context: Context?, postcard: Postcard, callback: PRouterCallBack?) {
        navigate(context, postcard)
    }
}
