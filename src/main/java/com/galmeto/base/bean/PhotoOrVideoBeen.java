package com.galmeto.base.bean;

import java.io.Serializable;

/** A photo or video of a user's album; status "1" while under review. */
public class PhotoOrVideoBeen implements Serializable {
    public String id;
    public String url;
    public String status;
}
