/*
 * Shows a centered, cancelable dialog for the user's gift bag. It asks FirstChangeVM for the bag
 * and observes its LiveData; each result is stored in userGiftBagBean and drawn into the
 * background and buy-button images. A buy click reads that stored bean, opens a web dialog for the
 * bag's cid and the current user id, and then closes this dialog.
 */
package com.galmeto.base.dialog

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.galmeto.base.R
import com.galmeto.base.bean.UserGiftBagBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.comvm.FirstChangeVM
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.dialog_gold_charge.*
import web.WebDialogFragment

class GoldChargeDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    /**
     * Set only by the observer, so it stays null until the first result arrives and buy clicks
     * before then do nothing.
     */
    var userGiftBagBean: UserGiftBagBean? = null

    private val firstChangeVM by lazy { ViewModelProviders.of(this)[FirstChangeVM::class.java] }

    override fun getViewLayoutId(): Int = R.layout.dialog_gold_charge

    override fun init() {
        ivBuy.setOnClickListener {
            userGiftBagBean?.let {
                showPayDialog(it.cid)
            }
        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        firstChangeVM.getUserGiftBag()
        // The request is started before observing, but LiveData keeps its latest value and hands
        // it to the observer once this fragment is active, so an early result is not lost.
        firstChangeVM.userGiftBagData.observe(this, Observer { updateGiftBagViews(it) })
    }

    private fun updateGiftBagViews(data: UserGiftBagBean?) {
        userGiftBagBean = data
        data?.apply {
            // With no image URL, cid chooses a bundled background: 1, 2 and 3 each have their own
            // drawable, and any other cid leaves the layout's image as it is. Only cid 3 also
            // hides the tip text.
            if (TextUtils.isEmpty(data.img_url)) {
                when (data.cid) {
                    1 -> Glide.with(this@GoldChargeDialog).load(R.drawable.bg_first_charge3)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).into(ivFirstChargeBg)
                    2 -> Glide.with(this@GoldChargeDialog).load(R.drawable.bg_first_charge10)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                            .into(ivFirstChargeBg)
                    3 -> {
                        Glide.with(this@GoldChargeDialog).load(R.drawable.bg_first_charge50)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC).into(ivFirstChargeBg)
                        tvFirstChargeTip.visibility = View.GONE
                    }
                }
            } else {
                Glide.with(requireContext()).load(data.img_url).into(ivFirstChargeBg)
            }
            // The buy button keeps its layout image unless a URL is supplied.
            if (!TextUtils.isEmpty(data.button_url)) {
                Glide.with(requireContext()).load(data.button_url).into(ivBuy)
            }
        }
    }

    private fun showPayDialog(cid: Int) {
        WebTransportModel().apply model@{
            // For cid 2 this gives goldCharge followed by "?cid=2".
            url = WebUrlConfig.goldCharge + "?cid=${cid}"
            uid = UserInfoManager.getUserId().toString()
            WebDialogFragment.newInstance().apply {
                setWebTransportModel(this@model)
            }.show(parentFragmentManager)
            dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
