package com.galmeto.base.bean

/** The server's answer to a share: whether it earned the medal. */
class ShareModel {
    var isYaMedals = false
}
