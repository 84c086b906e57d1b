package com.galmeto.base.bean

/** A friend card: someone to meet, and how many free cards are left (left_time). */
class FriendCardModel {
    var auid = 0
    var nickname = ""
    var avatar = ""
    var imgs: List<String> = emptyList()
    var far = 0.0
    var is_follow = false
    var left_time = 0
}
