// INTERIM (issue 5 only): just what AccountSwitchActivity calls of the IM manager, so that it
// builds before the chat/main issues' IMManager is in; delete this folder (and its line in
// app/sources.txt) when that lands.
package com.galmeto.im

import android.app.Application

class IMManager private constructor() {
    /** The application the last IM login ran in. */
    var loggedInWith: Application? = null
        private set

    fun login(application: Application) {
        loggedInWith = application
    }

    companion object {
        private val instance = IMManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
