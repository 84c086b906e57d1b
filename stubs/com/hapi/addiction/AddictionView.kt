// Stand-in for the maker's anti-addiction library's play-time view, which follows its screen's
// lifecycle for the user it is given; its service can't be had, so it shows nothing.
package com.hapi.addiction

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleObserver

class AddictionView(context: Context, attrs: AttributeSet?) : View(context, attrs), LifecycleObserver {
    private var uid: String? = null

    fun setUid(uid: String) {
        this.uid = uid
    }
}
