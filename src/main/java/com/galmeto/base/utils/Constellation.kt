package com.galmeto.base.utils

private val constellations = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座")
/** The first day of each month's second sign (January: 水瓶座 from the 20th). */
private val edgeDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

/** The star sign of a birthday given as month and day ("03", "21"); empty if unreadable. */
fun getConstellationStr(month: String, day: String): String {
    val m = month.toIntOrNull() ?: return ""
    val d = day.toIntOrNull() ?: return ""
    if (m !in 1..12) return ""
    return if (d < edgeDays[m - 1]) constellations[m - 1] else constellations[m % 12]
}
