/*
 * Lists five permissions in a fixed order, each labeled on or off. Every row opens the system's
 * details page for this app. The list is rebuilt on each resume.
 */
package com.galmeto.moudule.user.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.galmeto.moudule.user.R

/** The permissions the app uses and whether each is granted; a tap opens the app's system settings. */
class PermissonSettingActivity : AppCompatActivity() {
    /**
     * The linked map keeps the rows in this order.
     */
    private val permissions = linkedMapOf(
        Manifest.permission.CAMERA to "相机",
        Manifest.permission.RECORD_AUDIO to "麦克风",
        Manifest.permission.ACCESS_FINE_LOCATION to "位置信息",
        Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储",
        Manifest.permission.READ_PHONE_STATE to "电话"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_setting)
        title = "权限设置"
    }

    override fun onResume() {
        super.onResume()
        val list = findViewById<LinearLayout>(R.id.llPermissions)
        // Old rows are removed first, so each resume shows one row per permission, for example
        // after returning from system settings.
        list.removeAllViews()
        permissions.forEach { (permission, name) ->
            val granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
            list.addView(TextView(this).apply {
                // For example, a granted camera permission reads "相机：已开启".
                text = name + "：" + if (granted) "已开启" else "去设置"
                // The padding is in pixels, not dp.
                setPadding(32, 32, 32, 32)
                setOnClickListener {
                    // Every row opens the same app details page, where the user changes the
                    // permission.
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                }
            })
        }
    }
}
