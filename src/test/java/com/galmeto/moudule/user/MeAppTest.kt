package com.galmeto.moudule.user

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.AppRouteTable
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTest
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The me parts' tests: a logged-in seed user, routes opened as the app opens them. */
abstract class MeAppTest : AppTest() {
    val app get() = RuntimeEnvironment.getApplication()

    /** The hosts the splash would have fetched from the host config. */
    @Before
    fun hosts() {
        EnvironmentConfig.HOST_URL = server.hostConfigUrl.removeSuffix("/config/host")
        EnvironmentConfig.HOST_WEB_URL = EnvironmentConfig.HOST_URL + "/web"
    }

    fun login(uid: Int = 10001) = UserInfoManager.updateLoginModel(LoginModel().apply { this.uid = uid; token = "seed-token-$uid" })

    /** Navigates to path as the app does and brings up the screen it started. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(path: String, uid: Int? = null): T {
        PRouter.navigate(app, ARouter.getInstance().build(path).apply { if (uid != null) withInt("uid", uid) })
        val intent = started()
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    private var lostSeen = 0

    /** The next screen started (ARouter starts routed ones after its interceptors, off the main thread). */
    fun started(): Intent {
        var intent: Intent? = null
        waitUntil { intent = nextStarted(); intent != null }
        return intent!!
    }

    /** Where the next navigation went: a route lost, or the @Route of the screen started. */
    fun navigatedTo(): String? {
        var path: String? = null
        waitUntil {
            path = nextStarted()?.route() ?: lostRoutes().drop(lostSeen).firstOrNull()?.also { lostSeen++ }
            path != null
        }
        return path
    }

    /** The route of the screen this intent starts (@Route isn't kept at run time: the route table says). */
    fun Intent.route(): String? =
        HashMap<String, RouteMeta>().also { AppRouteTable().loadInto(it) }.values.firstOrNull { it.destination.name == component?.className }?.path

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun RecyclerView.item(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The tip in front, once its text is content; taps its OK. */
    fun FragmentActivity.confirmTip(content: String) {
        waitUntil { supportFragmentManager.fragments.any { it is CommonTipDialog && it.view != null } }
        val tip = supportFragmentManager.fragments.last { it is CommonTipDialog } as CommonTipDialog
        val view = tip.requireView()
        org.junit.Assert.assertEquals(content, view.findViewById<android.widget.TextView>(com.galmeto.base.R.id.tvContent).text.toString())
        view.findViewById<View>(com.galmeto.base.R.id.tvPositive).performClick()
    }
}
