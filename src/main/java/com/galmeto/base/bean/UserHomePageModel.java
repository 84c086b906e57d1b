/*
 * Holds a user's home page as the server sends it, in nested classes for the guild, the album and
 * the moments.
 */
package com.galmeto.base.bean;

import java.util.List;

/** A user's home page: profile data, album photos and videos, and moments. */
public class UserHomePageModel {
    public int uid;
    public String nickname;
    public String avatar;
    public String sign;
    public String sex;
    /** The birth date, yyyy-MM-dd. */
    public String age = "";
    public OrganizeInfo organizeInfo;
    public String online_status;
    public String today_activity;
    public String all_activity;
    public List<PhotoOrVideoBeen> photo;
    public List<PhotoOrVideoBeen> video;
    /**
     * These counts are separate fields and are not taken from the sizes of photo and video.
     */
    public int photo_num;
    public int video_num;
    public MomentBean moment;
    public boolean isFollow;

    public static class OrganizeInfo {
        public String name;
    }

    public static class MomentBean {
        /**
         * count is a separate field and is not taken from the size of list.
         */
        public int count;
        public List<ListBean> list;

        public static class ListBean {
            public String id;
            public String content;
        }
    }
}
