/*
 * Fills a user home page's personal-data view from a UserHomePageModel passed to showUserInfo. The
 * lifecycle hooks are empty, so nothing shows until a caller invokes showUserInfo after the views
 * exist. It also shows organization activity rows only for other users in an organization, and
 * wires a button that copies the displayed uid.
 */
package com.galmeto.moudule.user.userhome

import android.content.Context
import android.os.Bundle
import android.text.ClipboardManager
import android.text.TextUtils
import android.view.View
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.ext.birthDayAgeFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.getConstellationStr
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.fragment_person_data.*

class PersonDataFragment : BaseFragment<MeViewModel>() {

    override fun requestLayoutId(): Int {
        return R.layout.fragment_person_data
    }


    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initData(argments: Bundle?) {
    }



    override fun initView(rootView: View?) {

    }

    override fun observeLiveData() {
    }


    fun showUserInfo(uInfo: UserHomePageModel) {
        tvSign.text = uInfo.sign
        tvUid.text = uInfo.uid.toString()
        // The six organization rows appear only when organizeInfo exists with a non-empty name and
        // the profile's uid differs from UserInfoManager.getUserId().
        if (uInfo.organizeInfo != null && !TextUtils.isEmpty(uInfo.organizeInfo.name) && (uInfo.uid != UserInfoManager.getUserId())) {
            tvStatusTip.visibility = View.VISIBLE
            tvStatus.visibility = View.VISIBLE
            tvTodayLiveTip.visibility = View.VISIBLE
            tvTodayLive.visibility = View.VISIBLE
            tvAllLiveTip.visibility = View.VISIBLE
            tvAllLive.visibility = View.VISIBLE
            // A null online_status falls back to the fixed offline text.
            tvStatus.text = uInfo.online_status ?: "未在线"
            tvTodayLive.text = uInfo.today_activity
            tvAllLive.text = uInfo.all_activity
        } else { // 无机构信息或查看自己的主页时隐藏机构状态
            tvStatusTip.visibility = View.GONE
            tvStatus.visibility = View.GONE
            tvTodayLiveTip.visibility = View.GONE
            tvTodayLive.visibility = View.GONE
            tvAllLiveTip.visibility = View.GONE
            tvAllLive.visibility = View.GONE

        }
        val age = uInfo.age
        // age holds a birth date. For "1995-03-21" the split gives three parts and
        // getConstellationStr receives "03" and "21". Any other part count, an empty age included,
        // leaves the previous constellation text in place.
        val list = age.split("-")
        if (list.size == 3) {
            tvConstellation.text = getConstellationStr(list[1], list[2])
        }
        tvSex.text = uInfo.sex
        if (!TextUtils.isEmpty(uInfo.age)) {
            tvOld.text = birthDayAgeFormat(uInfo.age).toString()
        }

        // Each call replaces the previous listener. The uid is read from tvUid at click time, so
        // it is the value last written above.
        tvCopy.setOnClickListener {
            val uid = tvUid.text.toString()
            val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.text = uid
            ToastUtil.show(context, "已复制到剪贴板")
        }
    }


}
