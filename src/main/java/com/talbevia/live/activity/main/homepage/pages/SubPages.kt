package com.talbevia.live.activity.main.homepage.pages

import com.galmeto.base.bean.LiveModel
import com.talbevia.live.activity.main.homepage.adapter.BaseLiveOptionAdapter
import com.talbevia.live.activity.main.homepage.adapter.FocusonAdapter

/** 关注: the followed anchors who are live. */
class FocusonFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    override fun createAdapter(): BaseLiveOptionAdapter = FocusonAdapter()
    override fun getPageType() = "gz"
}

/** 聊天 */
class LTfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    override fun getPageType() = "lt"
}

/** 才艺 */
class CYfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    override fun getPageType() = "cy"
}

/** 交友 */
class MkfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    override fun getPageType() = "jy"

    /** The room to invite the user to: the first one of this list, once it has loaded. */
    fun getInviteLiveModel(): LiveModel? = if (view != null) listAdapter.data.firstOrNull() else null
}

/** 最新 (新星 in the hot page's header) */
class NewestFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    override fun getPageType() = "zx"
}
