package com.galmeto.base.bean;

/** The user's wallet: gold coins, shells (pearls) and diamonds (points). */
public class MyWalletModel {
    public String coin_remain;
    public String shell_remain;
    public String diamond_remain;
}
