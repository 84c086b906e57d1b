/*
 * Handles a tap on a banner. Only a banner whose onclick flag is "1" does anything: the href
 * "openAristocratic" opens the noble/VIP page, and any other href opens in the in-app web
 * container and reports the click. The instrumentation enter and exit calls bracket every click,
 * including ignored ones.
 */
package com.galmeto.base.widget

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import web.WebActivity

@NBSInstrumented
internal class MeBannerHolderOnBindListener(
        private val model: BannerModel,
        private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // Here href is compared against a fixed keyword rather than read as a URL, so only that
        // exact value takes the routing branch.
        if (model.onclick.equals("1")) {
            // 打开贵族
            if (model.href.equals("openAristocratic")) {
                // The route card carries the extras type 5 and pageVipLevel 1, and PRouter
                // performs the navigation with this listener's context.
                val card = ARouter.getInstance()
                        .build("/userCenter/VipNobleActivity")
                        .withInt("type", 5)
                        .withInt("pageVipLevel", 1)
                PRouter.navigate(context, card)
            } else {
                // 1.移动到web 容器中
                val webModel = WebTransportModel()
                webModel.title = model.title
                webModel.url = model.href
                WebActivity.start(context, webModel)
                // The click is reported only when the banner has an id; the Rx call is subscribed
                // with empty handlers, so a failure is ignored, and is not awaited.
                if (model.id != null) {
                    // 上报点击统计
                    ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "6", model.id)
                            .subscribe({}, {})
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

}
