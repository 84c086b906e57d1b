package com.galmeto.base.bean

/** A live room as a list shows it: its host. */
class LiveModel {
    var host = Host()

    class Host {
        var uid = ""
        var username = ""
        var avatar = ""
    }
}
