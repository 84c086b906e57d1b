package com.galmeto.base.ext

import java.util.Calendar

/** The age in whole years of someone born on birthDay (yyyy-MM-dd), as of today; 0 if unreadable. */
fun birthDayAgeFormat(birthDay: String): Int {
    val parts = birthDay.split("-").map { it.trim().toIntOrNull() ?: return 0 }
    if (parts.size != 3) return 0
    val today = Calendar.getInstance()
    var age = today.get(Calendar.YEAR) - parts[0]
    val month = today.get(Calendar.MONTH) + 1
    if (month < parts[1] || (month == parts[1] && today.get(Calendar.DAY_OF_MONTH) < parts[2])) age--
    return maxOf(age, 0)
}
