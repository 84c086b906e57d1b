package com.galmeto.base.bean;

/** How many locked anchors the user may still unlock. */
public class TimesModel {
    private int times;

    public int getTimes() { return times; }
}
