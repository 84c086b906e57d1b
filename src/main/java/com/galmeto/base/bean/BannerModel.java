package com.galmeto.base.bean;

/** A banner: its picture and title, and what a tap does (onclick "1": open href). */
public class BannerModel {
    public String id;
    public String title;
    public String img;
    public String href;
    public String onclick;
}
