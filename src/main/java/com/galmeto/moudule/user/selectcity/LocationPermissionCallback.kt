/*
 * Handles the location permission result for SelectCityActivity by writing a location text into
 * its tvLocation view. When permission is granted it starts GpsTracker, shows a progress text, and
 * after three seconds prefers the stored user address over the tracker's. When permission is
 * denied it shows the stored address, or otherwise the default kept in address.
 */
package com.galmeto.moudule.user.selectcity

import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.quararen.permission.PermissionCallback
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GpsTracker
import com.galmeto.moudule.user.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LocationPermissionCallback(private val activity: SelectCityActivity) : PermissionCallback() {
    var address = "来自火星"
    override fun onGranted() {
        GpsTracker.start()
        activity.findViewById<TextView>(R.id.tvLocation).text = "定位中..."
        activity.lifecycleScope.launch {
            delay(3000)
            val userInfo = UserInfoManager.getUserInfo()
            // If no user info is stored, the progress text stays in place.
            userInfo?.let {
                address = if (TextUtils.isEmpty(userInfo.address)) GpsTracker.address ?: address else it!!.address
                activity.findViewById<TextView>(R.id.tvLocation).text = address
            }
        }
    }

    override fun onDenied(permission: String, tips: String) {
        UserInfoManager.getUserInfo()?.let {
            if (!TextUtils.isEmpty(it.address)) address = it.address
        }
        activity.findViewById<TextView>(R.id.tvLocation).text = address
    }
}
