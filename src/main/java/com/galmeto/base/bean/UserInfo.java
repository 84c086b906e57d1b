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
    // the me tab, settings and account parts
    public boolean member;
    public VipBean vip;
    public String concern = "0";
    public String fans = "0";
    public MedalsBean medals = new MedalsBean();
    public String address = "";
    public int authStatus;
    public boolean uidBindWeiXin;

    public boolean isMember() { return member; }
    public String getConcern() { return concern; }
    public String getFans() { return fans; }
    public void setUidBindWeiXin(boolean bound) { uidBindWeiXin = bound; }

    public static class VipBean {
        public int level;
    }

    /** The user's medal; img is empty when there is none. */
    public static class MedalsBean {
        public String img = "";
    }
    public int is_manager;

    /** A room manager of the platform (not held to the first-charge rules). */
    public boolean isManager() { return is_manager == 1; }
}
