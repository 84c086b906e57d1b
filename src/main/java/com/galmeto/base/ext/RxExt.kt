package com.galmeto.base.ext

import android.app.Activity
import com.galmeto.base.widget.LoadingDialog
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.helper.ActivityManager
import io.reactivex.Observable

/** Shows the loading dialog on the screen in front while the request runs. */
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> =
    doOnSubscribe {
        val activity: Activity? = ActivityManager.getInstance().getCurrentActivity()
        if (activity != null && !activity.isFinishing) LoadingDialog.getInstance().showLoadingDialog(activity, "加载中...")
    }.doFinally { LoadingDialog.getInstance().cancelLoadingDialog() }
