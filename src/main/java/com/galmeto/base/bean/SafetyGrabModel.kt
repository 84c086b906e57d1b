package com.galmeto.base.bean

/** The gifts a safety charm can guard, and the charm's words. */
class SafetyGrabModel {
    var data: Data? = null

    class Data {
        var list: MutableList<SafetyGrab> = ArrayList()
        var words = ""
    }

    class SafetyGrab {
        var id = ""
        var grab_name = ""
    }
}
