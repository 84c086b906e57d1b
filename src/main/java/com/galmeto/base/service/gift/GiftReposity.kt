package com.galmeto.base.service.gift

import com.galmeto.base.bean.SafetyGrabModel
import com.galmeto.base.bean.UsePropModel
import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable

class GiftReposity : BaseReposity() {
    /** The gifts the safety charm [pid] can guard. */
    fun chooseSafetyGrab(pid: String): Observable<SafetyGrabModel> =
        post("/gift/chooseSafetyGrab", SafetyGrabModel::class.java, "pid" to pid)

    /** Uses the user's prop [prid] in room [roomId] on the gift [chooseId]. */
    fun useprop(uid: Int, roomId: String, prid: Int, chooseId: String): Observable<UsePropModel> =
        post("/gift/useprop", UsePropModel::class.java, "uid" to uid, "roomId" to roomId, "prid" to prid, "chooseId" to chooseId)
}
