package com.galmeto.base.service.user

import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable

class UserReposity : BaseReposity() {
    /** Reports user [peer] to the server on behalf of [from], with the reason picked. */
    fun reportUser(from: Int, peer: Int, reason: String, isChat: String): Observable<Any> =
        post("/user/reportUser", Any::class.java, "from" to from, "peer" to peer, "reason" to reason, "isChat" to isChat)
}
