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
}
