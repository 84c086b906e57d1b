package com.galmeto.base.bean

/** What a share says and where it leads. */
class ShareBean {
    var title = ""
    var desc = ""
    var shareUrl = ""
}
