/*
 * Shows the signed-in user's wallet balances and opens web pages from four tappable areas. The
 * ViewModel's loadData fills walletData, and observeLiveData copies it into three balance text
 * views. Loading runs once in setViewData and again on every onResume, so the balances refresh
 * after the user returns from a web page. Each tappable area goes through onClick, which builds a
 * WebTransportModel and hands it to WebActivity.
 */
package com.galmeto.moudule.user.wallet

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_my_wallet.*
import web.WebActivity

@Route(path = "/userCenter/myWallet")
class MyWalletActivity : BaseActivity<MyWalletViewModel>(), View.OnClickListener {
    override fun onClick(v: View?) {
        val webTransportModel = WebTransportModel();
        if (v == clCoin) {
            webTransportModel.url = WebUrlConfig.PAY_PAL + "?type=4"
            webTransportModel.title = getString(R.string.title_recharge)
            WebActivity.start(this, webTransportModel)
        } else if (v == clScore) {
            val webTransportModel = WebTransportModel();
            webTransportModel.url = WebUrlConfig.WEB_MALL
            webTransportModel.title = "商城"
            WebActivity.start(this, webTransportModel)
        } else if (v == ivMyPointDetails) {
            webTransportModel.url = WebUrlConfig.userdiamond
            webTransportModel.title = getString(R.string.str_my_integral)
            // Passes the balance currently on screen, which is whatever observeLiveData last set,
            // or the layout's initial text if no data has arrived yet.
            webTransportModel.diamond = tvPointsNum.text.toString()
            WebActivity.start(this, webTransportModel)
        } else if (v == clPearl) {
            val webTransportModel = WebTransportModel();
            webTransportModel.title = "兑换金币";
            webTransportModel.url = WebUrlConfig.CASH_OUT
            WebActivity.start(this, webTransportModel)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadData()
    }

    override fun observeLiveData() {
        viewModel.walletData.observe(this, Observer {
            // A null value is ignored, which leaves the previous balances on screen.
            it?.let { wallet ->
                tvGoldCoinNum.text = wallet.coin_remain
                tvZhenzhuNum.text = wallet.shell_remain
                tvPointsNum.text=wallet.diamond_remain
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "我的钱包"
        viewModel.loadData()
        // All four views share this activity as their listener, so onClick tells them apart by
        // comparing view references.
        clCoin.setOnClickListener(this)
        clPearl.setOnClickListener(this)
        ivMyPointDetails.setOnClickListener(this)
        clScore.setOnClickListener(this)
    }
}
