package com.galmeto.im

/** Who the IM login is for; read afresh at every login. */
interface UserinfoProvider {
    fun getUserId(): String
    fun getNickname(): String
    fun getAvatar(): String
    fun getUserSig(): String
    fun getLevel(): Int
    fun getStaticUrl(): String
}
