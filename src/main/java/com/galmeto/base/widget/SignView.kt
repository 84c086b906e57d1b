/*
 * Shows a sign-in icon that shows either a plain image or a countdown, driven by a sign-in status
 * request. refresh() fetches the status, passes popup types to the CallBackSign owner, and, when
 * told to, starts an Rx countdown. When that countdown ends it calls refresh() again, looping
 * until the status stops asking for it. countDownTimer holds the one active timer, which
 * stopTimer() disposes before any new one starts. Taps only forward to openSignWeb.
 */
package com.galmeto.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxTimer
import com.quararen.logger.LogUtil
import com.galmeto.base.R
import com.galmeto.base.bean.SignBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.utils.Utility
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.view_sign.view.*

/**
 * des  签到图标
 */
class SignView : RelativeLayout {
    // This holds the current countdown subscription, or null before the first countdown starts.
    private var countDownTimer: Disposable? = null
    // Callbacks are always called with ?. so with no owner set, taps and status events are
    // dropped.
    var onCallback: CallBackSign? = null

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    // Both shorter constructors lead here, so inflation happens however the view is created.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Inflating with attach true puts view_sign inside this layout, and only then do clSign,
        // rlTime, tvTime and ivNormalSign resolve.
        LayoutInflater.from(context).inflate(R.layout.view_sign, this, true)
        clSign.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onCallback?.openSignWeb()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    @SuppressLint("CheckResult")
    fun refresh() {
        // A logged-in user is required: the !! throws if getLoginModel() returns null.
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).luxurySignIn(UserInfoManager.loginModel!!.uid.toString() + "")
                .subscribe(object : Consumer<SignBean> {
                    override fun accept(t: SignBean) {
                        // Popup type 1 asks the owner to open the sign page. Type 3 means signing
                        // is over, so the owner is told and the view is hidden. Other values
                        // trigger neither.
                        if (t.popup_type == 1) {
                            onCallback?.openSignWeb()
                        } else if (t.popup_type == 3) {
                            onCallback?.signOver()
                            visibility = View.GONE
                        }
                        // The previous countdown is disposed first so it cannot keep calling
                        // refresh() alongside a new one.
                        stopTimer()
                        if (t.popup_type != 3) {
                            if (t.is_hh_show == 1) {
                                rlTime.setVisibility(View.VISIBLE)
                                ivNormalSign.setVisibility(View.GONE)
                                // The countdown starts from surplus_time + 2, so 60 counts down
                                // from 62. When the emitted value reaches zero or below, refresh()
                                // runs again; until then, tvTime shows the value formatted by
                                // Utility.secToTime.
                                countDownTimer = RxTimer.countDown(t.surplus_time + 2)
                                        .subscribe(Consumer { aLong ->
                                            LogUtil.d("倒计时 $aLong")
                                            if (aLong <= 0) {
                                                refresh()
                                            } else {
                                                tvTime.setText(Utility.secToTime(aLong.toString()))
                                            }
                                        }, Consumer<Throwable> { it.printStackTrace() })
                            } else {
                                rlTime.setVisibility(View.GONE)
                                ivNormalSign.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                }, Consumer { e ->
                    //刷新失败不显示了
                    onCallback?.signOver()
                    // On a failed request the owner is told signing is over and the view is
                    // hidden. No retry follows.
                    visibility = View.GONE
                })
    }

    // The field is not cleared after disposing, and the isDisposed check makes repeated calls
    // harmless.
    fun stopTimer() {
        if (countDownTimer == null) {
            return
        }
        if (!countDownTimer!!.isDisposed) {
            countDownTimer!!.dispose()
        }
    }

    interface CallBackSign {
        fun openSignWeb()
        fun signOver()
    }

}
