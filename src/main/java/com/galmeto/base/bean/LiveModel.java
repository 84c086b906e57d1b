/*
 * Holds one live room's data and is parcelled by writing the whole object as a single Gson JSON
 * string, then parsing that string back. So every field Gson can map crosses the parcel without
 * field-by-field code. Host and Lbs implement Serializable so the object can also go through Java
 * serialization.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/** A live room in the lists: its anchor, place and state. Parcelled as its JSON. */
public class LiveModel implements Parcelable, Serializable {
    public int room_id;
    /**
     * Starts non-null, so getHost returns an object for a model made with new.
     */
    public Host host = new Host();
    public Lbs lbs = new Lbs();
    public int is_push;
    public boolean isSecret;
    public List<String> smallSteamurl;
    public int is_on_pk;
    public int is_activity;
    public String accompanyDay = "";
    public String online_live = "0";

    public Host getHost() { return host; }

    public static class Host implements Serializable {
        public String uid = "";
        public String username = "";
        public String avatar = "";

        public String getUid() { return uid; }
        public String getUsername() { return username; }
        public String getAvatar() { return avatar; }
    }

    public static class Lbs implements Serializable {
        public String address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class is carried with no change here; flags are not used.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel source) {
            // Reads the one string writeToParcel wrote, so reading and writing stay matched as
            // long as both use Gson on LiveModel.
            return new Gson().fromJson(source.readString(), LiveModel.class);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
}
