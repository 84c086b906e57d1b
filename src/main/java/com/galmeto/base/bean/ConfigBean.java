package com.galmeto.base.bean;

/** The home page's settings from the server. */
public class ConfigBean {
    private boolean isShowDailyDraw;

    /** The daily-draw entry is shown. */
    public boolean isIsShowDailyDraw() { return isShowDailyDraw; }
}
