package com.galmeto.base.helper

import com.galmeto.base.bean.OrganizeUserType

/** The user's guild standing, as last told by the server. */
object GuildInfoManager {
    var organizeUserType: OrganizeUserType? = null
        private set

    fun updateOrganizeUserType(type: OrganizeUserType) {
        organizeUserType = type
    }
}
