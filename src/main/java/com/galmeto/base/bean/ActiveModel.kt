package com.galmeto.base.bean

/** An activity the server announces at start: its title and page. */
class ActiveModel {
    var title = ""
    var href = ""
}
