// Stand-in for the maker's router library: hears the result of a screen opened for one.
package com.quararen.prouter

import android.content.Intent

interface PRouterCallBack {
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
}
