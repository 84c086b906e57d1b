package com.galmeto.base.service.youth

import com.galmeto.base.service.BaseReposity
import com.google.gson.JsonElement
import io.reactivex.Observable

class YouthReposity : BaseReposity() {
    /** Turns youth mode off for the logged-in user, if the password is the one it was set with. */
    fun closeYouthMode(password: Int): Observable<JsonElement> =
        post("/youth/close", JsonElement::class.java, "password" to password)
}
