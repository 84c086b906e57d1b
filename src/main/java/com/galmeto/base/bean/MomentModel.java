package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A moment as the server sends it: the author, the text and pictures or video, and its counters. */
public class MomentModel implements Serializable {
    public String authid = "";
    public String uid = "0";
    public String nickname = "";
    public String avatar = "";
    public String content = "";
    /** "1" pictures, "2" a video. */
    public String mine_type = "1";
    public List<String> pic_path = new ArrayList<>();
    public String video_path = "";
    public String topic_id = "";
    public String topic = "";
    /** 2 once the moment is approved. */
    public int status;
    public int like_num;
    public String heat_num = "0";
    public int comment_num;
    public int share_num;
    public int gift_num;
    public boolean isfollow;
    private boolean is_like;
    private boolean on_live;

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean isLike) {
        is_like = isLike;
    }

    public boolean isOn_live() {
        return on_live;
    }

    /** The pictures, for the picture viewer. */
    public ArrayList<String> toImgWatchAble() {
        return pic_path == null ? new ArrayList<>() : new ArrayList<>(pic_path);
    }
}
