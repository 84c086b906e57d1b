package com.galmeto.base.bean;

/** A gift bag offer: its cid and the pictures of its background and buy button. */
public class UserGiftBagBean {
    public int cid;
    public String img_url;
    public String button_url;
}
