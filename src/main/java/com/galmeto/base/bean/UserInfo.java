package com.galmeto.base.bean;

/** The logged-in user's profile. */
public class UserInfo {
    public int uid;
    public String nickname;
    public String avatar;

    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }

    public int level;

    public int getLevel() { return level; }
}
