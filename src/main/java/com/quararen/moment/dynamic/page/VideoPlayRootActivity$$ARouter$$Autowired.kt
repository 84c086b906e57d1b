/*
 * Fills VideoPlayRootActivity's route fields from its launching intent when ARouter injects into
 * it. position falls back to its current value if the extra is missing. videoList is read as a
 * serialized ArrayList and left untouched, with an error log, when absent. The serialization
 * service is fetched but not used for these fields.
 */
package com.quararen.moment.dynamic.page

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

import com.galmeto.base.bean.MomentVideo

/**
 * 自动生成 ARouter 自动注入代码
 */
class `VideoPlayRootActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any):Unit {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as VideoPlayRootActivity
        substitute.position = substitute.getIntent().getIntExtra("position", substitute.position)
        val videoList =
            substitute.getIntent().getSerializableExtra("videoList") as ArrayList<MomentVideo>?

        if (null == videoList) {
            Log.e("ARouter::", "The field 'videoList' is null, in class '" + VideoPlayRootActivity::class.java.getName() + "!")
        } else {
            substitute.videoList = videoList
        }
    }
}
