package com.galmeto.base.bean;

/** The newest app version on the server: its version code, notes and download address. */
public class UpDataModel {
    public String code = "0";
    public String content;
    public String url;

    public String getCode() { return code; }
    public String getContent() { return content; }
    public String getUrl() { return url; }
}
