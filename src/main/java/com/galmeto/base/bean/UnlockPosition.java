package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/** The hot page's unlocked top slots ("1", "2") and the seconds left on the offer. */
public class UnlockPosition {
    private List<String> list = new ArrayList<>();
    private int package_left_time;

    public List<String> getList() { return list; }
    public int getPackage_left_time() { return package_left_time; }
}
