package com.galmeto.base.bean;

/** The logged-in user's profile. */
public class UserInfo {
    public int uid;
    public String nickname;
    public String avatar;

    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public Integer level;
    public int is_manager;

    public Integer getLevel() { return level; }
    /** A room manager of the platform (not held to the first-charge rules). */
    public boolean isManager() { return is_manager == 1; }
}
