package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import java.io.Serializable

/** Asks the server for a live anchor's room, so that a screen can enter it. */
class EnterRoomVm(application: Application) : BaseViewModel(application) {
    /** The room to open: its live model (Parcelable) and the enter model (Serializable). */
    class EnterRoomWrap(val liveModel: LiveModel, val enterModel: EnterModel)

    class EnterModel : Serializable {
        var room_id = 0
        var pull_url = ""
    }

    /** Where a refusal is shown; without it the refusal is a toast. */
    var supportFM: FragmentManager? = null
    private val enterRoom = MutableLiveData<EnterRoomWrap?>()
    val entenModelLiveData: LiveData<EnterRoomWrap?> get() = enterRoom

    @SuppressLint("CheckResult")
    fun startEnterRoom(uid: Int) {
        getRepo(MomentReposity::class.java).enterRoom(uid).subscribe({ enterRoom.value = it }, { e ->
            val fm = supportFM
            if (fm != null && !fm.isStateSaved) CommonTipDialog.newInstance("", e.message ?: "", false, "知道了").show(fm)
            else e.message.asToast()
        })
    }
}
