package com.galmeto.base.config

import com.quararen.logger.LogConfig

/** The app's log settings: printing on, under one tag. */
class SavaLogConfig : LogConfig {
    override fun getTag(): String = "talbevia"

    override fun isShowLog(): Boolean = true
}
