// Stand-in for the maker's anti-addiction library: its view, which follows a screen's lifecycle
// for a user and shows nothing here (the library's limits can't be had).
package com.hapi.addiction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

public class PreventAddictionView extends View implements LifecycleObserver {
    private String uid;

    public PreventAddictionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
