package com.galmeto.base.bean;

/** Whether the user has recharged (the first-charge offers end then). */
public class RechargeModel {
    private boolean isRecharge;

    private boolean isXBCharge;

    public boolean isRecharge() { return isRecharge; }
    /** The first-charge offers apply to this user. */
    public boolean isXBCharge() { return isXBCharge; }
}
