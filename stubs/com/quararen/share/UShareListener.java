// Stand-in for the maker's sharing library: how a share went.
package com.quararen.share;

public interface UShareListener {
    void onStart(Platform platform);

    void onResult(Platform platform);

    void onError(Platform platform, Throwable error);

    void onCancel(Platform platform);
}
