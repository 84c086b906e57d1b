/*
 * A fragment base class that inflates the subclass's layout and, once the view exists, builds the
 * view model before calling initData, initView, observeLiveData and setViewData in that order.
 * Because viewModel is set first, each of those hooks can use it. The context from onAttach is
 * kept in mContext.
 */
package com.galmeto.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** A page with its layout and its view model VM (made as BaseActivity makes one). */
abstract class BaseFragment<VM : BaseViewModel> : Fragment() {
    /**
     * Set in onViewCreated; reading it earlier throws, since it is lateinit.
     */
    lateinit var viewModel: VM
    lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * attachToRoot is false, so the fragment manager adds the returned view to container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requestLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is kept in this fragment's own ViewModelStore and built with the
        // fragment's arguments. If the view is recreated while that store lives, the same instance
        // is returned.
        viewModel = createViewModel(this, arguments)
        initData(arguments)
        initView(view)
        observeLiveData()
        setViewData(savedInstanceState)
    }

    abstract fun requestLayoutId(): Int

    abstract fun observeLiveData()

    open fun initData(argments: Bundle?) {}

    open fun initView(rootView: View?) {}

    open fun setViewData(savedInstanceState: Bundle?) {}

    /** Dialogs and pages of this page go to its own fragment manager. */
    val supportFM: androidx.fragment.app.FragmentManager get() = childFragmentManager

    /**
     * EventBus throws when a subscriber is registered twice, hence the check, which makes repeated
     * calls harmless.
     */
    fun registEventBus(subscriber: Any) {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)
    }

    fun unregisterEventBus(subscriber: Any) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
    }
}
