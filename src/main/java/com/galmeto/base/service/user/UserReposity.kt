package com.galmeto.base.service.user

import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable

class UserReposity : BaseReposity() {
    /** Reports user [peer] to the server on behalf of [from], with the reason picked. */
    fun reportUser(from: Int, peer: Int, reason: String, isChat: String): Observable<Any> =
        post("/user/reportUser", Any::class.java, "from" to from, "peer" to peer, "reason" to reason, "isChat" to isChat)

    /** Counts a preset-phrase panel event: [tag] "jp" or "lv", [kind] "1" shown, "2" tapped. */
    fun speechStatistics(uid: Int, tag: String, kind: String): Observable<Any> =
        post("/user/speechStatistics", Any::class.java, "uid" to uid, "tag" to tag, "kind" to kind)
}
