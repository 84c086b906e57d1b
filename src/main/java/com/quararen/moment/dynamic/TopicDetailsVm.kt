package com.quararen.moment.dynamic

import android.app.Application
import android.os.Bundle
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** A topic's screen: the order its moments are listed in. */
class TopicDetailsVm(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    var sortType: String = topicSelectLike

    companion object {
        const val newsType = "new"
        const val likeType = "like"
        const val hotType = "hot"
        /** The order used until the user picks one. */
        const val topicSelectLike = likeType

        fun defaultSort(): String = topicSelectLike
    }
}
