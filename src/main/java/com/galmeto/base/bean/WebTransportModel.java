package com.galmeto.base.bean;

import java.io.Serializable;

/** What a web page screen or dialog is opened on: its address and title. */
public class WebTransportModel implements Serializable {
    public String url;
    public String title;
    public String uid;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /** The host the page is about, when it is about one. */
    public String auid;
    /** The balance shown on the page that opens it (the wallet's points). */
    public String diamond;
}
