package com.galmeto.base.dialog.lifecycledialog

import androidx.fragment.app.DialogFragment

/** A dialog that ends with a positive result of type T or a negative one of type N. */
abstract class BasePNdialogFragment<T, N> : BaseDialogFragment() {
    interface BasePNdialogListener<T, N> {
        fun onDialogPositiveClick(dialog: DialogFragment, t: T)
        fun onDialogNegativeClick(dialog: DialogFragment, n: N) {}
    }

    var pnListener: BasePNdialogListener<T, N>? = null

    fun setDefaultListener(listener: BasePNdialogListener<T, N>): BasePNdialogFragment<T, N> {
        pnListener = listener
        return this
    }
}
