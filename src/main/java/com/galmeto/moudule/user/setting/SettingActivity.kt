/*
 * Builds the user settings screen, where each row's click listener either routes to another screen
 * by path, opens a web page or a diagnostic tool, or acts in place by clearing the cache or
 * logging out. It pairs with SettingViewModel: observeLiveData forwards each UpDataModel from
 * updataLiveData to checkVersionUpdate. The cache-size label is filled in onResume, so it shows
 * the measured size each time the screen returns to the front, while the clear-cache click sets it
 * to zero directly.
 */
package com.galmeto.moudule.user.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.kding.woodpeckerlib.WoodpeckerManager
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.AuthType
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.utils.CacheUtils

import kotlinx.android.synthetic.main.activity_setting.*

import web.WebActivity

@Route(path = "/userCenter/setting")
class SettingActivity : BaseActivity<SettingViewModel>() {
    //当前版本号
    private var currentVersionCode = 0

    override fun observeLiveData() {
        //检测版本更新数据
        viewModel.updataLiveData.observe(this, Observer {
            // A null emission is dropped, so only a delivered UpDataModel reaches the version
            // comparison.
            it?.let { checkVersionUpdate(it) }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("设置")
        LogUtil.log("setViewDatasetViewData")
        currentVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        viewModel.checkVersion()

        //跳转反馈
        flFeelBack.setOnClickListener {
            PRouter.navigate(this, "/userCenter/feedBack")
        }
        //清除缓存
        flClearData.setOnClickListener {
            val cacheUtils = CacheUtils()
            cacheUtils.clearCache()
            // The label is set to a fixed zero instead of being measured again; the next onResume
            // recomputes the real size.
            val view = findViewById<TextView>(R.id.tvCacheSize)
            view.text = "0KB"

        }

        //跳转家族
        if (UserInfoManager.getUserInfo()?.authStatus == AuthType.OK.type) {
            flFamily.visibility = View.VISIBLE
            view_div.visibility = View.VISIBLE
        } else {
            flFamily.visibility = View.GONE
            view_div.visibility = View.GONE
        }
        flFamily.setOnClickListener {
            PRouter.navigate(this,"/userCenter/MyFamily")
        }

        //退出登录
        llLoginOut.setOnClickListener {
            navigateToLogin()
        }

        //黑名单管理
        flBackList.setOnClickListener {
            PRouter.navigate(this, "/userCenter/BlackListActivity")
        }
        //账号注销
        fmDelete.setOnClickListener {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = WebUrlConfig.logout
            webTransportModel.title = "账号注销"
            WebActivity.start(this, webTransportModel)
        }

        //网络诊断
        fmNetTest.setOnClickListener {
            // The host, user id and app id are read when the row is clicked, not when the screen
            // is built.
            WoodpeckerManager.startNetCheck(
                this,
                EnvironmentConfig.HOST_URL,
                UserInfoManager.getUserId().toString(),
                QYApplicationLike.appId.toString()
            )
        }

        //关于我们
        fmAboutMe.setOnClickListener {
            PRouter.navigate(this, "/userCenter/aboutMe")
        }

        //青少年模式
        teenMode.setOnClickListener {
            PRouter.navigate(this, "/Youth/YouthStartActivity")
        }

        //权限
        flProvice.setOnClickListener {
            val intent = Intent(this,PermissonSettingActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reading the size here rather than in setViewData refreshes it after returning from any
        // other screen, such as one that changed the cache.
        val view = findViewById<TextView>(R.id.tvCacheSize)
        val cacheUtils = CacheUtils()
        val cacheSize = cacheUtils.getCacheSize()
        view.text = cacheSize
    }

    //检测和更新
    private fun checkVersionUpdate(data: UpDataModel) {
        // The update dialog opens only when the server code is strictly greater than
        // currentVersionCode. For example, a code of 12 against 11 opens the dialog, while 11
        // against 11 shows the no-update toast.
        if (data.code.toInt() > currentVersionCode) {
            // 有更新
            val updateHelper = UpdateHelper(this, "$packageName.fileProvider")
            updateHelper.showUpdate(data, true)
        } else {
            // 无更新
            Toast.makeText(this, R.string.tips_no_updata, Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToLogin() {
        // Navigation to login is started before EnvironmentConfig.onLogout(1) runs.
        PRouter.navigate(this, "/login/login")
        EnvironmentConfig.onLogout(1)
    }

}
