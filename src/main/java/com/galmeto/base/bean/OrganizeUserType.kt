package com.galmeto.base.bean

/** The user's place in a guild (UserType.Normal.type for none). */
class OrganizeUserType {
    var organize_user_type = 0
}
