/*
 * Shows a list of gifts that a charm can be bound to, then applies the charm to the chosen gift
 * once the user confirms. The ids passed in as arguments drive the flow. GiftReposity is asked for
 * the eligible gifts using pid, and SafeGiftAdapter shows them in a horizontal list. The use
 * button reads the adapter's selection, builds an HTML confirmation and, on confirm, calls useprop
 * with prid. A successful use records the gift in EnvironmentConfig.SAFETY_LIST and closes the
 * dialog.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.RoomUserInfoBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.adapter.SafeGiftAdapter
import io.reactivex.functions.Consumer
import androidx.fragment.app.DialogFragment

class PinganDialogFragment : BaseDialogFragment() {
    /**
     * Holds both the list and the single current selection, and the use button and the useprop
     * call both read that selection through getSelect.
     */
    var adapter = SafeGiftAdapter()

    /**
     * Filled from the arguments in init. pid picks the gift list and the label, while prid is
     * parsed with parseInt for useprop, so it must be numeric by then or parseInt throws.
     */
    var prid = ""
    var pid = ""

    companion object {
        /**
         * Both ids go into the arguments Bundle so that init can read them back, including after
         * the fragment is recreated by the system.
         */
        fun newInstance(pid: String, prid: String): PinganDialogFragment {
            val f = PinganDialogFragment()
            val args = Bundle()
            args.putString("prid", prid)
            args.putString("pid", pid)
            f.arguments = args
            return f
        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
    }

    override fun getViewLayoutId() = R.layout.pingan_dialog

    override fun onStart() {
        super.onStart()
        // A zero dimAmount leaves the content behind the dialog undimmed. This is done in onStart
        // because the dialog's window exists by that point.
        dialog!!.window!!.let {
            val params = it.attributes;
            params.dimAmount = 0.0f
            it.attributes = params;
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("CheckResult")
    override fun init() {
        // Missing keys fall back to the empty string, so both fields stay non-null strings.
        arguments?.let {
            prid = it.getString("prid", "")!!
            pid = it.getString("pid", "")!!
        }

        // The root layout stays hidden until this request succeeds. On error the message is
        // toasted and the dialog dismissed instead of leaving an empty picker open.
        ReposityManager.getInstance().getReposity(GiftReposity::class.java)
            .chooseSafetyGrab(pid)
            .subscribe(Consumer {
                view?.findViewById<ConstraintLayout>(R.id.clroot)?.visibility = View.VISIBLE
                adapter.setNewData(it.data!!.list)
                view?.findViewById<TextView>(R.id.tvSel)?.text = it.data!!.words
            }, Consumer {
                ToastUtil.show(context, it.message)
                dismiss()
            })

        requireView().findViewById<RecyclerView>(R.id.rcvGift).adapter = adapter
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rcvGift).layoutManager = linearLayoutManager
        // Tapping a row only moves the adapter's selection and sends no request.
        adapter.setOnItemClickListener { adapter, view, position ->
            this.adapter.select(position)
        }
        // With no selection only a toast appears. Otherwise the label chosen from pid is joined
        // with the gift's grab_name inside a red font tag. For example, pid "98" gives the second
        // label. Html.fromHtml then turns the string into styled text for the tip dialog.
        requireView().findViewById<TextView>(R.id.tvUse).setOnClickListener {
            if (adapter.getSelect() == null) {
                ToastUtil.show(context, "请选择要使用平安符的礼物")
            } else {
                // The charm's display name depends on the prop id
                var content = "是否确认使用" + when (pid) {
                    "99" -> {
                        "平安符（天宝）"
                    }
                    "98" -> {
                        "平安符（天福）"
                    }
                    "97" -> {
                        "平安符（天禄）"
                    }
                    "96" -> {
                        "平安符（天禧）"
                    }
                    else -> {
                        "平安符"
                    }
                } +
                        "， 使用后只对<font color='#F3455B'>" + "\"" + adapter.getSelect()!!.grab_name + "\"</font>礼物生效，24小时内有效"
                CommonTipDialog.newInstance("提示", Html.fromHtml(content), true, "确定")
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                            super.onDialogNegativeClick(dialog, any)
                        }

                        override fun onDismiss(dialog: DialogFragment, any: Any) {
                            super.onDismiss(dialog, any)
                        }

                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            // Disabling the use button until the request finishes stops repeated
                            // taps from sending a second useprop call, and both result branches
                            // enable it again.
                            requireView().findViewById<TextView>(R.id.tvUse).isEnabled = false
                            // Sends the current user id, the viewer room id, prid as an integer,
                            // and the selected gift id, or an empty string if nothing is selected
                            // any more.
                            ReposityManager.getInstance().getReposity(GiftReposity::class.java)
                                .useprop(
                                    UserInfoManager.getUserId(),
                                    ViewerLiveRoomActivity.roomId,
                                    Integer.parseInt(prid),
                                    if (adapter.getSelect() != null) adapter.getSelect()!!.id else ""
                                )
                                .subscribe(Consumer {
                                    ToastUtil.show(context,"使用成功，请在礼物面板选择"+adapter.getSelect()!!.grab_name+"进行查看")
                                    view?.findViewById<TextView>(R.id.tvUse)?.isEnabled =
                                        true
                                    // Records locally that this gift is now covered, with notWin
                                    // set to zero. The add is skipped when SAFETY_LIST is null.
                                    val safetyBean = RoomUserInfoBean.SafetyListBean()
                                    safetyBean.choose = adapter.getSelect()!!.id
                                    safetyBean.notWin = 0
                                    EnvironmentConfig.SAFETY_LIST?.add(safetyBean)
                                    dismiss()
                                }, Consumer {
                                    view?.findViewById<TextView>(R.id.tvUse)?.isEnabled =
                                        true
                                    // The failure toast uses the application context, while the
                                    // success toast uses the fragment's context.
                                    ToastUtil.show(AppCache.getContext(), it.message)
                                })
                        }
                    }).show(childFragmentManager)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
