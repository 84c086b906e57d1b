// Stand-in for the maker's network-diagnosis library: checks the host it is handed with one request
// off the main thread, then shows the outcome on the activity it is handed in a plain dialog: the
// host, and whether it answered with the time taken, or the error.
package com.kding.woodpeckerlib

import android.app.Activity
import android.app.AlertDialog
import java.net.HttpURLConnection
import java.net.URL

object WoodpeckerManager {
    @JvmStatic
    fun startNetCheck(activity: Activity, host: String, uid: String, appId: String) {
        Thread {
            val start = System.currentTimeMillis()
            val outcome = try {
                val connection = URL(host).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                val code = connection.responseCode
                connection.disconnect()
                "已响应（HTTP $code），用时 ${System.currentTimeMillis() - start} ms"
            } catch (e: Exception) {
                "无法连接：$e"
            }
            activity.runOnUiThread {
                if (!activity.isFinishing) {
                    AlertDialog.Builder(activity).setTitle("网络诊断").setMessage("$host\n$outcome").setPositiveButton("确定", null).show()
                }
            }
        }.start()
    }
}
