// Stand-in for the maker's image-loading library: hands set-up and loads on to Glide.
package com.quararen.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.quararen.imageloader.config.GlobalConfig;

public final class ImageLoader {
    /** The only loader there is: Glide. */
    public static final int DEFAULT_LOADER = 0;

    private static final long MB = 1024L * 1024L;

    private ImageLoader() {
    }

    /** Sets Glide's memory and disk cache sizes (in MB) from the config. */
    public static void init(Context context, GlobalConfig.Builder config) {
        GlideBuilder builder = new GlideBuilder();
        if (config.getMemoryCacheSize() > 0) {
            builder.setMemoryCache(new LruResourceCache(config.getMemoryCacheSize() * MB));
        }
        if (config.getDiskCacheSize() > 0) {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, config.getDiskCacheSize() * MB));
        }
        Glide.init(context.getApplicationContext(), builder);
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static final class Request {
        private final Context context;
        private String url;
        private int placeholder;
        private int error;

        Request(Context context) {
            this.context = context;
        }

        public Request load(String url) {
            this.url = url;
            return this;
        }

        private com.bumptech.glide.load.engine.DiskCacheStrategy strategy = com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC;

        public Request placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Request error(int resId) {
            error = resId;
            return this;
        }

        public Request diskCacheStrategy(com.quararen.imageloader.config.DiskCacheStrategy cache) {
            strategy = cache.glide;
            return this;
        }

        public void into(ImageView view) {
            Glide.with(context).load(url).placeholder(placeholder).error(error).diskCacheStrategy(strategy).into(view);
        }

        /** Loads the picture as a bitmap and hands it to the listener on the main thread. */
        public void loadBitmap(ImageLoadListener listener) {
            Glide.with(context).asBitmap().load(url).into(new com.bumptech.glide.request.target.CustomTarget<android.graphics.Bitmap>() {
                @Override
                public void onResourceReady(android.graphics.Bitmap resource, com.bumptech.glide.request.transition.Transition<? super android.graphics.Bitmap> transition) {
                    listener.onSuccess(resource);
                }

                @Override
                public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                    listener.onFail(null);
                }

                @Override
                public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
                }
            });
        }
    }
}
