package com.talbevia.live.home

import android.app.Activity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.AppTest
import server.HomeApi
import server.HomeUser

/** The seed user 10001 logged in, against the test's server. */
fun AppTest.logIn(configure: LoginModel.() -> Unit = {}): LoginModel {
    EnvironmentConfig.HOST_URL = AppTest.server.hostConfigUrl.removeSuffix("/config/host")
    ConstantCacha.isXBCharge = false
    ConstantCacha.isReCharge = false
    ConstantCacha.unlockPosition = 0
    val login = LoginModel().apply { uid = 10001; token = "seed-token-10001"; nickname = "小明"; configure() }
    UserInfoManager.updateLoginModel(login)
    return login
}

/** The seed user's home state on the server. */
val AppTest.home: HomeUser get() = HomeApi.home(10001)

/** Lets a route that no screen of this program answers open a plain screen, so the intent and its extras can be read. */
fun catchRoute(path: String) {
    val group = path.split('/')[1]
    ARouter.getInstance().addRouteGroup(object : IRouteGroup {
        override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
            atlas[path] = RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, path, group, null, -1, Int.MIN_VALUE)
        }
    })
}

/** The fragment inside a plain screen, as its host shows it. */
fun <F : androidx.fragment.app.Fragment> showInScreen(fragment: F): F {
    val activity = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/** The row at position of a laid-out list, tapped. */
fun androidx.recyclerview.widget.RecyclerView.tapRow(position: Int) {
    measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}
