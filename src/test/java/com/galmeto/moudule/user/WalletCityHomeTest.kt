/*
 * Covers the wallet, city picker and user home screens against the stub server. city() stores a
 * saved address for 10001 and sets the tracker's located address, grants location permission only
 * when asked to, then builds the picker. It answers every pending permission request fragment with
 * a denial, so what the label shows depends on the grant, the saved address and looper time. The
 * home tests open profiles by uid, read the person and social views inflated as first children of
 * their frames, and check the server's follows and profile after a tap.
 */
package com.galmeto.moudule.user

import android.Manifest
import android.content.pm.PackageManager
import com.quararen.permission.PermissionHelper
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GpsTracker
import com.galmeto.moudule.user.selectcity.SelectCityActivity
import com.galmeto.moudule.user.userhome.UserHomeActivity
import com.galmeto.moudule.user.wallet.MyWalletActivity
import kotlinx.android.synthetic.main.activity_city_select.*
import kotlinx.android.synthetic.main.activity_my_wallet.*
import kotlinx.android.synthetic.main.activity_user_home.*
import kotlinx.android.synthetic.main.fragment_person_data.view.*
import kotlinx.android.synthetic.main.fragment_select_list.view.*
import kotlinx.android.synthetic.main.fragment_social.view.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class WalletCityHomeTest : MeAppTest() {
    @Test
    fun theWalletShowsTheBalancesAndOpensItsPages() {
        login()
        val wallet = open<MyWalletActivity>("/userCenter/myWallet")
        waitUntil { wallet.tvGoldCoinNum.text == "120" }
        assertEquals("30" to "8", wallet.tvZhenzhuNum.text.toString() to wallet.tvPointsNum.text.toString())
        wallet.ivMyPointDetails.performClick()
        val points = started().getSerializableExtra("webTransportModel") as WebTransportModel
        // The points page receives the points balance shown on the wallet, 8, as its diamond
        // value.
        assertEquals(WebUrlConfig.userdiamond to "8", points.url to points.diamond)
        wallet.clCoin.performClick()
        // The coin row opens the pay page with type=4 appended as a query.
        assertEquals(WebUrlConfig.PAY_PAL + "?type=4", (started().getSerializableExtra("webTransportModel") as WebTransportModel).url)
    }

    private fun city(address: String, granted: Boolean): SelectCityActivity {
        login()
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = 10001; this.address = address })
        GpsTracker.address = "深圳市"
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val screen = Robolectric.buildActivity(SelectCityActivity::class.java).setup().get()
        // the user refuses the system's prompt
        screen.supportFragmentManager.fragments.filterIsInstance<PermissionHelper.RequestFragment>().forEach {
            // Each request fragment gets a denial for fine location, as if the user refused the
            // system prompt.
            it.onRequestPermissionsResult(0, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        return screen
    }

    @Test
    fun aProvinceThenACityIsSavedAsTheAddress() {
        val screen = city("", granted = true)
        assertEquals("定位中...", screen.tvLocation.text.toString())
        // The located address appears only after 3 seconds of main looper time; until then the
        // label shows the locating text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("深圳市", screen.tvLocation.text.toString())

        val provinces = screen.supportFragmentManager.fragments[0].requireView()
        // Three provinces are listed. Tapping position 1 adds a second fragment with that
        // province's cities, titled with the province name, and picking one saves "province city"
        // as the address.
        waitUntil { provinces.rcvList.adapter!!.itemCount == 3 }
        provinces.rcvList.item(1).performClick()
        waitUntil { screen.supportFragmentManager.fragments.size == 2 }
        val cities = screen.supportFragmentManager.fragments.last().requireView()
        assertEquals("浙江", cities.tvListTitle.text.toString())
        cities.rcvList.item(0).performClick()
        waitUntil { screen.tvLocation.text == "浙江 杭州" }
        assertEquals("浙江 杭州", server.state.profile(10001).address)
    }

    @Test
    fun withNoFixTheLocationFallsBackToMars() {
        val screen = city("", granted = true)
        // Clearing the tracker's address before those 3 seconds run leaves no fix, so the longer
        // fallback text is shown.
        GpsTracker.address = null
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("来自火星", screen.tvLocation.text.toString())
    }

    @Test
    fun resumingTheLocationSavesTheLocatedCityOrMars() {
        // Without the grant and with a saved address, the label shows the saved address as is.
        val screen = city("广东 深圳", granted = false)
        assertEquals("广东 深圳", screen.tvLocation.text.toString())
        screen.ivResumeLocation.performClick()
        screen.confirmTip(screen.getString(R.string.city_resume_location))
        waitUntil { screen.tvLocation.text == "深圳市" }

        // With no tracker address, resuming the location saves the shorter fallback text both on
        // screen and in the server profile.
        GpsTracker.address = null
        screen.ivResumeLocation.performClick()
        screen.confirmTip(screen.getString(R.string.city_resume_location))
        waitUntil { screen.tvLocation.text == "火星" }
        assertEquals("火星", server.state.profile(10001).address)
    }

    @Test
    fun aUserHomeShowsTheProfileAlbumAndMomentsWithFollow() {
        login()
        val home = open<UserHomeActivity>("/userCenter/userHome", uid = 10002)
        waitUntil { home.tvHomeName.text == "小红" }
        val person = home.flPersonData.getChildAt(0)
        assertEquals(listOf("你好呀", "10002", "女", "天秤座", "在线"), listOf(person.tvSign, person.tvUid, person.tvSex, person.tvConstellation, person.tvStatus).map { it.text.toString() })
        val social = home.flSocial.getChildAt(0)
        // Seed user 10002 has one video and neither photos nor moments, so only the video row is
        // visible.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(social.rlPhoto, social.rlVideo, social.rlRelease).map { it.visibility })
        assertEquals("1", social.tvVideoNum.text.toString())

        assertEquals("已关注", home.tvHomeFollow.text.toString())
        // 10001 already follows 10002, so the tap unfollows, and no follow between them remains on
        // the server.
        home.tvHomeFollow.performClick()
        waitUntil { home.tvHomeFollow.text == "关注" }
        assertEquals(0, server.state.follows.count { it.from == 10001 && it.to == 10002 })
    }

    @Test
    fun aHomeWithoutAMomentSectionShowsNoMoments() {
        login()
        val home = open<UserHomeActivity>("/userCenter/userHome", uid = 10001)
        waitUntil { home.tvHomeName.text == "小明" }
        // Setting the same object back with moment null makes the LiveData observers render a home
        // with no moment section.
        home.viewModel.homePageLiveData.value = home.viewModel.homePageLiveData.value!!.apply { moment = null }
        val social = home.flSocial.getChildAt(0)
        assertEquals("0" to View.GONE, social.tvReleaseNum.text.toString() to social.rlRelease.visibility)
        assertEquals(View.VISIBLE, social.rlPhoto.visibility)
    }

    @Test
    fun onesOwnHomeHidesFollowAndTheOrganisationAndPhotosUnderReviewDontOpen() {
        login()
        val home = open<UserHomeActivity>("/userCenter/userHome", uid = 10001)
        waitUntil { home.tvHomeName.text == "小明" }
        // On one's own home, both the follow button and the status field are hidden.
        assertEquals(View.GONE to View.GONE, home.tvHomeFollow.visibility to home.flPersonData.getChildAt(0).tvStatus.visibility)
        val social = home.flSocial.getChildAt(0)
        // Photo 1 is under review and only shows a toast; photo 0 opens the album route.
        social.rcvPhoto.item(1).performClick()
        assertEquals("相片审核中", toast())
        social.rcvPhoto.item(0).performClick()
        assertEquals("/ImgList/albumPhotoList", navigatedTo())

        // An unknown uid still opens the screen; the failure shows up only as a toast.
        open<UserHomeActivity>("/userCenter/userHome", uid = 99999)
        waitUntil { toast() == "用户不存在" }
    }
}
