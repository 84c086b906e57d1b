package com.galmeto.base.bean;

/** The splash screen's boot image: its picture, the page it links to, and the last referer. */
public class BootImg {
    public String image = "";
    public String href = "";
    public String title = "";
    public String last_referer;

    public String getImage() { return image == null ? "" : image; }
    public String getHref() { return href == null ? "" : href; }
    public String getTitle() { return title; }
    public String getLast_referer() { return last_referer; }
}
