package com.galmeto.base.bean;

/** The first-charge offer: price, original price, tip and the seconds left at the lower price. */
public class FirstGiftModel extends UserGiftBagBean {
    private int canRecharge;
    private int cash;
    private int baseCash;
    private String msg;
    private int package_left_time;

    public int getCanRecharge() { return canRecharge; }
    public int getCash() { return cash; }
    public int getBaseCash() { return baseCash; }
    public String getMsg() { return msg; }
    public String getCid() { return String.valueOf(cid); }
    public int getPackage_left_time() { return package_left_time; }
}
