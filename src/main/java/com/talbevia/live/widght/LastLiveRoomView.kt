package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galmeto.base.bean.LiveModel
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.talbevia.live.R
import com.talbevia.live.dialog.InviteFriendRoomDialog

/** The banner of the last room the user was in (saved under lastliveRoome/room); a tap offers it again. */
class LastLiveRoomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var model: LiveModel? = null
    private var manager: FragmentManager? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_last_live_room, this, true)
        setOnClickListener {
            val m = model ?: return@setOnClickListener
            manager?.let { InviteFriendRoomDialog().apply { setLiveModel(m) }.show(it) }
        }
    }

    fun setLiveData(model: LiveModel, manager: FragmentManager) {
        this.model = model
        this.manager = manager
        findViewById<TextView>(R.id.tvLastRoomName).text = model.host.username
    }

    /** Shows the room saved now (a list reload may follow a visit to another room). */
    fun refreshLive() {
        val json = SpUtil.getInstance("lastliveRoome").getString("room", "")
        if (json.isNotEmpty()) manager?.let { setLiveData(JsonUtil.fromJson(json, LiveModel::class.java), it) }
    }
}
