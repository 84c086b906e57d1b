/*
 * Shows a bottom-anchored dialog listing the strings passed under the "items" argument. Tapping
 * a row hands its text to the listener's positive click and closes the dialog, and the cancel
 * text also closes it.
 * Build it through newInstance; without arguments the list is simply empty.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import kotlinx.android.synthetic.main.dialog_report_list.*

open class ItemListReportDialog : BaseDialogFragment() {
    val items = ArrayList<String>()
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }
    lateinit var adapter: MyAdapter
    override fun getViewLayoutId(): Int = R.layout.dialog_report_list

    override fun init() {
        // A missing bundle or key is skipped by the safe calls, leaving items empty.
        arguments?.getStringArrayList("items")?.let { items.addAll(it) }
        adapter = MyAdapter()
        dialogList.layoutManager = LinearLayoutManager(context)
        dialogList.adapter = adapter
        // The adapter was built with its own empty list; this hands it the filled items.
        adapter.setNewData(items)
        tvCancel.setOnClickListener { dismiss() }
        adapter.setOnItemClickListener { adapter, view, position ->
            mDefaultListener?.onDialogPositiveClick(this, items[position])
            dismiss()
        }
    }

    override fun createViewModelAndObserveLiveData() {

    }

    inner class MyAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.items_report_dialog, ArrayList<String>()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.itemView.findViewById<TextView>(R.id.strItem).text = item
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(items: ArrayList<String>): ItemListReportDialog {
            val bundle = Bundle()
            // The key must match the one read in init, or the dialog shows no rows.
            bundle.putStringArrayList("items", items)
            val dialog = ItemListReportDialog()
            dialog.arguments = bundle
            return dialog
        }
    }


}
