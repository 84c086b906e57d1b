package com.quararen.moment

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import com.quararen.prouter.PRouter
import com.talbevia.live.AppTest
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The moments' screens, logged in as the seed's user 10001, against the stub server. */
abstract class MomentTest : AppTest() {
    @Before
    fun logIn() {
        EnvironmentConfig.HOST_URL = server.hostConfigUrl.removeSuffix("/config/host")
        EnvironmentConfig.HOST_WEB_URL = EnvironmentConfig.HOST_URL + "/web"
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = 10001; token = "seed-token-10001"; nickname = "小明" })
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main screen, with the tab whose button is tabId tapped; the page of class cls. */
    fun <T : Fragment> mainTab(tabId: Int, cls: Class<T>): Pair<AppCompatActivity, T> {
        com.quararen.ut.SpUtil.getInstance("youth").put("openTime", java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date()))
        val main = Robolectric.buildActivity(com.talbevia.live.activity.main.MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(tabId).performClick()
        idle()
        return main to main.supportFragmentManager.fragments.filterIsInstance(cls).single()
    }

    /** Opens postcard the way the app does and starts the screen it leads to. */
    fun <T : Activity> open(cls: Class<T>, postcard: Postcard): T {
        PRouter.navigate(RuntimeEnvironment.getApplication(), postcard)
        val intent = nextStarted()!!
        assert(intent.component!!.className == cls.name)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    inline fun <reified T> bean(json: String): T = Gson().fromJson(json, T::class.java)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The view id of the row at position, once the row is laid out. */
    fun RecyclerView.child(position: Int, id: Int): View {
        if (findViewHolderForAdapterPosition(position) == null) scrollToPosition(position)
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    /** A shown fragment of type cls, looked for in fm and the fragments' own managers. */
    fun <T : Fragment> FragmentManager.find(cls: Class<T>): T? {
        for (f in fragments) {
            if (cls.isInstance(f)) return cls.cast(f)
            f.childFragmentManager.find(cls)?.let { return it }
        }
        return null
    }

    fun <T : Fragment> AppCompatActivity.shown(cls: Class<T>): T {
        waitUntil { supportFragmentManager.find(cls)?.view != null }
        return supportFragmentManager.find(cls)!!
    }
}
