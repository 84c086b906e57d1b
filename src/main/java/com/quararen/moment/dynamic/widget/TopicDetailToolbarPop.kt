/*
 * A drop-down overlay for picking the sort type of a topic's list. toggle shows it with the radio
 * button for the current type checked, sliding the content in and fading the shade in. Confirm
 * passes the chosen type to the listener and hides it; a tap on the exterior hides it without a
 * callback. isShowing follows show and hide calls at once, while visibility only goes back to GONE
 * when the slide-out ends, so a second toggle during the exit animation does nothing.
 */
package com.quararen.moment.dynamic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleObserver

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.moment.R
import com.quararen.moment.dynamic.TopicDetailsVm

import kotlinx.android.synthetic.main.popupwindow_topic_screen.view.*

@NBSInstrumented
class TopicDetailToolbarPop (context: Context?,attributeSet: AttributeSet?)
    :RelativeLayout(context,attributeSet),View.OnClickListener,Animation.AnimationListener,LifecycleObserver {
    private var slideInAnimation: Animation
    private var slideOutAnimation: Animation
    private var fadeInAnimation: Animation
    private var fadeOutAnimation: Animation
    // True from the start of the show animation until hide is called, so it turns false while the
    // view is still visible.
    private var isShowing:Boolean = false

    // Receives one of TopicDetailsVm's type strings, or an empty string when no radio button is
    // checked.
    private var listener: ((type:String) -> Unit)?=null



    init {
        // With a null parent the layout's root layout_ attributes are dropped, and addView gives
        // it default layout params.
        addView(LayoutInflater.from(context).inflate(R.layout.popupwindow_topic_screen, null, false))
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.top_pop_in)
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.top_pop_out)
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.top_pop_alpha_in)
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.top_pop_alpha_out)

        // Only the slide-out has a listener, so onAnimationEnd runs just at the end of hiding and
        // never for the slide-in or the fades.
        slideOutAnimation.setAnimationListener(this)
        initListeners()
    }

    fun getListener():((type:String) -> Unit)?{
        return listener
    }
    fun setListener(listener:((type:String) -> Unit)?){
        this.listener = listener
    }

    private fun initListeners() {
        confirm.setOnClickListener(this)
        exterior.setOnClickListener(this)
    }

    fun toggle(currentType:String) {
        if (!isShowing) {
            // Visible while not showing means a slide-out is still running; returning here keeps
            // the show from restarting during the exit.
            if (visibility == View.VISIBLE) {
                return
            }
            // Any other type leaves the previous check in place.
            when (currentType) {
                TopicDetailsVm.newsType -> rgSelect.check(R.id.rbNews)
                TopicDetailsVm.likeType -> rgSelect.check(R.id.rbLike)
                TopicDetailsVm.hotType -> rgSelect.check(R.id.rbHot)
            }
            visibility = View.VISIBLE
            content.startAnimation(slideInAnimation)
            shade.startAnimation(fadeInAnimation)
            isShowing = true
        } else {
            hide()
        }
    }

    fun hide(){
        if (!isShowing) {
            return
        }
        content.startAnimation(slideOutAnimation)
        shade.startAnimation(fadeOutAnimation)
        isShowing = false
    }

    @SuppressLint("ResourceAsColor")
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.confirm -> {
                // The id is -1 when nothing is checked, which falls to the else branch and reports
                // an empty string.
                when (rgSelect.checkedRadioButtonId) {
                    R.id.rbNews -> listener?.invoke(TopicDetailsVm.newsType)
                    R.id.rbLike -> listener?.invoke(TopicDetailsVm.likeType)
                    R.id.rbHot -> listener?.invoke(TopicDetailsVm.hotType)
                    else -> {
                        listener?.invoke("")
                    }
                }
                hide()
            }
            R.id.exterior -> {
                hide()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // The view is removed from layout only after the slide-out has finished playing.
        visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation?) {
    }
    
    private var viewCache: HashMap<Int, View?>? = null

    // The map is created on first use; a null result is stored too, but because the check is on
    // the value, that id is looked up again on the next call.
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
