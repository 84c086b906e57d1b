/*
 * Lets a user pick a gift outside a live room and send it. OutRoomGiftDialog fills a four-column
 * grid from the server's out-room gift list. A tap sends that gift for the touid, type and authid
 * passed to newInstance. The outcome goes back through pnListener: positive with the send result
 * and the gift, negative on cancel. OutRoomGiftProvider builds the dialog for callers that look it
 * up by its route.
 */
package com.galmeto.base.gift

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.bean.GiftBean
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/** The gift panel outside a room: the server's gifts; tapping one sends it. */
@SuppressLint("CheckResult")
class OutRoomGiftDialog : BasePNdialogFragment<OutGiftWrap, Any>() {
    /**
     * Runs at construction, so the dialog is anchored to the bottom of the screen before init
     * builds its views.
     */
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * A getter, so the repository is fetched from ReposityManager on every access rather than held
     * in a field.
     */
    private val repo get() = ReposityManager.getInstance().getReposity(MomentReposity::class.java)

    override fun getViewLayoutId() = R.layout.dialog_out_gift

    override fun init() {
        // Throws if the dialog has no arguments; newInstance always sets them, and any missing key
        // reads back as an empty string below.
        val args = requireArguments()
        val adapter = object : BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.item_out_gift) {
            override fun convert(helper: BaseViewHolder, item: GiftBean) {
                // Two lines per cell: a gift named Rose priced 10 shows "Rose" over "10金币".
                helper.setText(R.id.tvGiftName, "${item.name}\n${item.price}金币")
            }
        }
        val list = requireView().findViewById<RecyclerView>(R.id.rvGifts)
        list.layoutManager = GridLayoutManager(context, 4)
        list.adapter = adapter
        // getItem gives null for a position no longer in the data, and the tap is then ignored.
        adapter.setOnItemClickListener { _, _, position ->
            val gift = adapter.getItem(position) ?: return@setOnItemClickListener
            repo.sendOutRoomGift(args.getString("touid", ""), args.getString("type", ""), args.getString("authid", ""), gift.id)
                .subscribe({
                    // The listener gets the server's send result together with the tapped gift.
                    // Dismissing with state loss allowed keeps a late reply from throwing after
                    // the host has saved its state.
                    pnListener?.onDialogPositiveClick(this, OutGiftWrap(it, gift))
                    dismissAllowingStateLoss()
                }, { it.message.asToast() })
        }
        requireView().findViewById<TextView>(R.id.tvGiftCancel).setOnClickListener {
            pnListener?.onDialogNegativeClick(this, Unit)
            dismiss()
        }
        // The grid starts empty and fills when this reply arrives; a failure only shows a toast
        // and leaves it empty.
        repo.outRoomGifts().subscribe({ adapter.setNewData(ArrayList(it)) }, { it.message.asToast() })
    }

    companion object {
        /**
         * The only place the three argument keys are written; init reads them back under the same
         * names.
         */
        fun newInstance(touid: String, type: String, authid: String) = OutRoomGiftDialog().apply {
            arguments = Bundle().apply {
                putString("touid", touid)
                putString("type", type)
                putString("authid", authid)
            }
        }
    }
}

/** Provides the out-room gift dialog at the route that screens ask PRouter for. */
@Route(path = "/giftview/outRoomGiftDialog")
class OutRoomGiftProvider : IOutGifProvider {
    override fun init(context: Context?) {}

    override fun newOutGiftDialog(touid: String, type: String, authid: String): BasePNdialogFragment<OutGiftWrap, Any> =
        OutRoomGiftDialog.newInstance(touid, type, authid)
}
