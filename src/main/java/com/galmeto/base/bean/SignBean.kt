package com.galmeto.base.bean

/** The sign-in state: popup_type 1 asks to sign, 3 is done; is_hh_show 1 counts surplus_time seconds down. */
class SignBean {
    var popup_type = 0
    var is_hh_show = 0
    var surplus_time = 0L
}
