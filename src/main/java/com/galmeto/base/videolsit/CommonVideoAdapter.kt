package com.galmeto.base.videolsit

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** A full-screen page per video; the player goes into the page's [playerContainerId] view. */
abstract class CommonVideoAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
    abstract val playerContainerId: Int

    abstract fun videoUrl(item: T): String
}
