package com.galmeto.base.bean;

/** The logged-in account as the server returns it at login. */
public class LoginModel {
    public int uid;
    public String token;
    public String nickname;
    public String avatar;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }

    // The main screen's startup data.
    private boolean openAdolescent;
    private boolean isluckydraw;
    private boolean newX;
    private boolean newAnchorTJ;
    public String room_show_newshell;
    public String sig;
    public JyInviteInfo jyInviteInfo;

    /** Youth mode is on for this account. */
    public boolean isOpenAdolescent() { return openAdolescent; }
    public void setOpenAdolescent(boolean openAdolescent) { this.openAdolescent = openAdolescent; }
    /** The lucky-draw page is shown at the start. */
    public boolean isIsluckydraw() { return isluckydraw; }
    /** No startup dialogs for this account. */
    public boolean isNewX() { return newX; }
    /** No anchor recommendation for this account. */
    public boolean isNewAnchorTJ() { return newAnchorTJ; }

    /** An anchor's invitation to a live room. */
    public static class JyInviteInfo {
        public String auid;
        public int is_jylive;
    }
}
