/*
 * Holds a topic's id and text and is parcelled field by field through CREATOR.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A topic: its id and its text. */
public class TopicBean implements Parcelable {
    /** The id of the topic that stands for all moments. */
    public static final String topID = "0";

    private String id;
    private String content;

    /**
     * CREATOR uses this constructor and then sets the fields directly.
     */
    public TopicBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of id and then content must match the read order in createFromParcel, or
        // the two values swap.
        dest.writeString(id);
        dest.writeString(content);
    }

    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            TopicBean bean = new TopicBean();
            // writeString and readString carry null, so a topic with a null id or content comes
            // back with null.
            bean.id = source.readString();
            bean.content = source.readString();
            return bean;
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}
