package com.galmeto.base.bean;

import java.util.List;

/** The accounts related to the logged-in one, and whether another may be added (else msg says why). */
public class AccountSwitchBean {
    public List<ListBean> list;
    public String msg;
    public int canBinding;
    public int toAuth;

    /** A related account with the token to switch to it; is_current 1 for the logged-in one. */
    public static class ListBean {
        public String id;
        public String token;
        public String nickname;
        public String avatar;
        public int is_current;
    }
}
