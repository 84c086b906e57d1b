/*
 * Holds one video moment and is parcelled like LiveModel: the object goes in as one Gson JSON
 * string and is parsed back from it. It also implements Serializable for Java serialization.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

/** A video moment as the server's video list sends it. */
public class MomentVideo implements Parcelable, Serializable {
    public String authid = "";
    public String uid = "0";
    public String nickname = "";
    public String avatar = "";
    public String content = "";
    public String video_path = "";
    public String cover = "";
    public int like_num;
    public int gift_num;
    /**
     * Gson fills private fields by reflection, so is_like and on_live come from the JSON even
     * though on_live has no setter.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object becomes one string, and flags are not used.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<MomentVideo> CREATOR = new Creator<MomentVideo>() {
        @Override
        public MomentVideo createFromParcel(Parcel source) {
            // Parses exactly the string written above.
            return new Gson().fromJson(source.readString(), MomentVideo.class);
        }

        @Override
        public MomentVideo[] newArray(int size) {
            return new MomentVideo[size];
        }
    };
}
