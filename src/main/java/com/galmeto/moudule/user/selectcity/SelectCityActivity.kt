/*
 * Lets the user pick a location in two steps, province then city, with both fragments sharing the
 * flContent container, and shows the current location in tvLocation. setViewData asks for location
 * permission and opens the province step. Picking a province switches to the city step, and the
 * city step's back action returns to provinces. Every switch first hides both fragments in the
 * same transaction, so each fragment is created once and then reused. The restore-location dialog
 * sends a location to the view model, and its addressLiveData updates tvLocation through
 * observeLiveData.
 */
package com.galmeto.moudule.user.selectcity

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.quararen.permission.PermissionHelper
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.utils.GpsTracker
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.fragment.SelectCityFragment
import com.galmeto.moudule.user.selectcity.fragment.SelectProvinceFragment

class SelectCityActivity : BaseActivity<SelectCityViewModel>() {

    companion object {
        const val PROVINCE = "Province"
        const val CITY = "city"
    }

    /**
     * Both fragments stay null until they are first shown and are then kept, so later switches
     * only hide and show them instead of adding new ones.
     */
    private var selectCityFragment: SelectCityFragment? = null//选择市fragment
    private var selectProvinceFragment: SelectProvinceFragment? = null//选择省fragment
    private val locationPermissions = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
            .ACCESS_COARSE_LOCATION
    )

    /**
     * Fallback text used when the restore dialog is confirmed while GpsTracker has no address yet.
     */
    private val defaultLocation = "火星"

    override fun requestLayoutId(): Int {
        return R.layout.activity_city_select
    }

    override fun observeLiveData() {
        // Every address the view model publishes replaces the tvLocation text, the same view that
        // LocationPermissionCallback writes to directly.
        viewModel.addressLiveData.observe(this, {
            setTvLocation(it)
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("地址更改")
        getPermission()
        selectFragment(PROVINCE)
        findViewById<ImageView>(R.id.ivResumeLocation).setOnClickListener {
            showResumeLocationDialog()
        }
    }

    /**
     * item and city are used only for CITY. The transaction is committed only inside the go
     * methods, so a type other than the two constants commits nothing.
     */
    private fun selectFragment(type: String, item: ProvinceBean? = null, city: String = "") {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        goneFragments(fragmentTransaction)
        when (type) {
            PROVINCE -> {//跳去省/市fragment
                goProvinceFragment(fragmentTransaction)
            }
            CITY -> {
                goCityFragment(fragmentTransaction, item, city)
            }
        }
    }

    /*
    跳转省fragment
     */
    private fun goProvinceFragment(
        fragmentTransaction: FragmentTransaction,
        item: ProvinceBean? = null,
        city: String = "",
    ) {
        if (null == selectProvinceFragment) {
            selectProvinceFragment = SelectProvinceFragment().apply {
                // The province fragment's callback re-enters selectFragment with CITY, carrying
                // the chosen province and city into the city step.
                setSkipSelectCityFragment { item, city ->
                    selectFragment(CITY, item, city)
                }
            }
            fragmentTransaction.add(R.id.flContent, selectProvinceFragment!!).commit()
        } else {
            fragmentTransaction.show(selectProvinceFragment!!).commit()
        }
    }

    /*
    跳转市fragment
    */
    private fun goCityFragment(
        fragmentTransaction: FragmentTransaction,
        item: ProvinceBean?,
        city: String,
    ) {
        if (null == selectCityFragment) {
            // The city fragment is first built from the province the user picked; its back
            // callback hides it again through selectFragment(PROVINCE).
            selectCityFragment = SelectCityFragment.newInstance(item!!, city).apply {
                setBackToProvinceFragment {
                    selectFragment(PROVINCE)
                }
            }
            fragmentTransaction.add(R.id.flContent, selectCityFragment!!).commit()
        } else {
            // On later visits the existing fragment gets the new province and city through
            // updateData, so its earlier contents are replaced before it is shown.
            selectCityFragment!!.updateData(item!!, city)
            fragmentTransaction.show(selectCityFragment!!).commit()
        }
    }

    private fun goneFragments(fragmentTransaction: FragmentTransaction) {
        selectCityFragment?.let {
            fragmentTransaction.hide(it)
        }
        selectProvinceFragment?.let {
            fragmentTransaction.hide(it)
        }
    }

    private fun showResumeLocationDialog() {
        CommonTipDialog.newInstance(
            "", resources.getString(R.string.city_resume_location),
            true, "确定"
        ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // Whichever text is chosen goes in as both address arguments together with 1, and
                // reaches tvLocation through addressLiveData.
                if (!TextUtils.isEmpty(GpsTracker.address)) { //如果是定位中，点击按钮显示定位结果
                    viewModel.setAddress(GpsTracker.address, GpsTracker.address, 1)
                } else { //显示备用方案
                    viewModel.setAddress(defaultLocation, defaultLocation, 1)
                }
            }
        }).show(supportFM)
    }

    /**
     * The result goes to LocationPermissionCallback, which writes tvLocation itself and does not
     * go through the view model.
     */
    private fun getPermission() {
        //下面的意思就是 如果用户给你授予了权限，那么就回调A方法，如果拒绝了就回调B方法
        PermissionHelper(this)
            .request(
                locationPermissions.listIterator(),
                LocationPermissionCallback(this@SelectCityActivity)
            )
    }

    fun setTvLocation(city: String) {
        findViewById<TextView>(R.id.tvLocation).text = city
    }
}
