package com.galmeto.base.bean

/** A prop used in a room: its guard lasts until safty_expire_time (seconds since the epoch). */
class UsePropModel {
    var safty_expire_time = 0L
}
