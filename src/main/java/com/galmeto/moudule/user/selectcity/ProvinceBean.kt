package com.galmeto.moudule.user.selectcity

import java.io.Serializable

/** A province and its cities. */
class ProvinceBean : Serializable {
    var name = ""
    var city: List<String> = emptyList()
}
