package com.galmeto.base.bean;

/** A feature switch from the server. */
public class Switch {
    private boolean isSwitchs;

    public boolean isSwitchs() { return isSwitchs; }
}
