/*
 * An ImageView that loads an image from a URL into itself through Glide, optionally with
 * caller-supplied RequestOptions. Each load starts a new request bound to the view's context. It
 * also keeps a per-id lookup cache like the one in the toolbar popup.
 */
package com.quararen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 描述 加载图片的ImageView
 */
class GlideImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    
    /**
     *  加载图片
     */
    fun loadImage(url: String?, options: RequestOptions? = null) {
        val request = Glide.with(context).load(url)
        if (options != null) {
            request.apply(options)
        }
        request.into(this)
    }
    
    fun loadImageWithOptions(url: String, options: RequestOptions? = null) {
        val request = Glide.with(context).load(url)
        // With no options given, a fresh RequestOptions is used, so the call below never runs on
        // null.
        val requestOptions = options ?: RequestOptions()
        request.apply(requestOptions.centerCrop()).into(this)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 获取缓存中的View
     *
     * @param viewId View的Id
     * @return View
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            // findViewById on a plain view only matches the view's own id, so any other id gives
            // null and is looked up again on every call.
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * 清除View的缓存
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
}
