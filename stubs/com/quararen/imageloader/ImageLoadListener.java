// Stand-in for the maker's image-loading library: told when a bitmap load ends.
package com.quararen.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onFail(Throwable e);

    void onSuccess(Bitmap bitmap);
}
