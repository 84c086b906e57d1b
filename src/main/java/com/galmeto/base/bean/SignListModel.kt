package com.galmeto.base.bean

/** The sign-in days of this week and whether today is signed. */
class SignListModel {
    var days: List<String> = emptyList()
    var signed_days = 0
    var today_signed = false
}
