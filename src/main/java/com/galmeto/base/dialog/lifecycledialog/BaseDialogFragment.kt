/*
 * Gives a dialog its layout, window look and placement, and reports its dismissal to a listener. A
 * subclass supplies a layout id, which onCreateView inflates; then onViewCreated runs the view
 * model hook before init. onCreateDialog drops the title and clears the background, and onStart
 * sizes and places the window from the gravity. The animation style is read when the dialog is
 * made and the gravity at each start, so both must be set before show.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** A dialog with its own layout, placed by a GravityEnum, that tells a listener what was chosen. */
abstract class BaseDialogFragment : DialogFragment() {

    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}
        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    /**
     * Java callers reach this field directly; while it is null, a dismissal reaches no one.
     */
    @JvmField
    var mDefaultListener: BaseDialogListener? = null
    private var gravity = GravityEnum.Center
    private var animationStyle = 0

    /**
     * Returns this for chaining, as in dialog.setDefaultListener(l).show(fm).
     */
    fun setDefaultListener(listener: BaseDialogListener): BaseDialogFragment {
        mDefaultListener = listener
        return this
    }

    fun applyGravityStyle(gravity: GravityEnum) {
        this.gravity = gravity
    }

    fun applyCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    /**
     * 0, the default, keeps the window's own animation, because onCreateDialog applies only a
     * nonzero style.
     */
    fun setAnimationStyle(style: Int) {
        animationStyle = style
    }

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    open fun createViewModelAndObserveLiveData() {}

    /**
     * The tag is the subclass's simple name, so dialogs of one class share a tag.
     */
    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getViewLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View models and observers come first, so init can rely on them.
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let { window ->
            window.requestFeature(android.view.Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (animationStyle != 0) window.setWindowAnimations(animationStyle)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val height = if (gravity == GravityEnum.HeightFullScreen) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height)
            window.setGravity(if (gravity == GravityEnum.Bottom) Gravity.BOTTOM else Gravity.CENTER)
        }
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // Unit is passed because a dismissal carries no choice.
        mDefaultListener?.onDismiss(this, Unit)
    }
}
