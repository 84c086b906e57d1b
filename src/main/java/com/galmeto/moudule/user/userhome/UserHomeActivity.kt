/*
 * Shows one user's home page. setViewData mounts the two child fragments, hides the follow button
 * on the logged-in user's own page and asks the view model to load the page for uid. The loaded
 * model comes back through homePageLiveData into showUserInfo, which fills the header and hands
 * the same model to both fragments. The follow flag comes back on its own LiveData and only sets
 * the button's label.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.quararen.imageloader.ImageLoader
import kotlinx.android.synthetic.main.activity_user_home.*

/** A user's home page (the route's uid): name and avatar, follow, the profile data and the album and moments. */
@Route(path = "/userCenter/userHome")
class UserHomeActivity : BaseActivity<UserHomeViewModel>() {
    /** The user whose page this is (the route's "uid"). */
    private val uid by lazy { intent.getIntExtra("uid", 0) }
    // Created with the activity and added in setViewData, so showUserInfo can always call them.
    private val personData = PersonDataFragment()
    private val social = SocialFragment()

    override fun requestLayoutId(): Int = R.layout.activity_user_home

    override fun observeLiveData() {
        viewModel.homePageLiveData.observe(this, Observer { showUserInfo(it) })
        // True shows "已关注" and false shows "关注". The label changes only after the server has
        // answered.
        viewModel.followLiveData().observe(this, Observer { tvHomeFollow.text = if (it) "已关注" else "关注" })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "个人主页"
        // commitNow adds both fragments at once, before load below is started.
        supportFragmentManager.beginTransaction().add(R.id.flPersonData, personData).add(R.id.flSocial, social).commitNow()
        // A missing "uid" extra reads as 0, which leaves the button shown unless the logged-in id
        // is also 0.
        tvHomeFollow.visibility = if (uid == UserInfoManager.getUserId()) View.GONE else View.VISIBLE
        // A null value (page not loaded yet) counts as not followed, so an early tap sends a
        // follow request.
        tvHomeFollow.setOnClickListener { viewModel.changeFollow(viewModel.followLiveData().value != true, uid) }
        viewModel.load(uid)
    }

    private fun showUserInfo(info: UserHomePageModel) {
        tvHomeName.text = info.nickname
        ImageLoader.with(this).load(info.avatar).into(ivHomeAvatar)
        personData.showUserInfo(info)
        social.showUserInfo(info)
    }
}
