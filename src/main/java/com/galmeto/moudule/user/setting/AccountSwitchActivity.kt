/*
 * Shows the accounts linked to the logged-in user in a list and lets the user switch to or delete
 * any account that is not current, with a footer entry for binding another one. Switching is
 * optimistic. The confirm handler saves the current uid and token, writes the target account's
 * pair into UserInfoManager, then calls switchAccount. The switchAccountLiveData observer then
 * either completes the switch or restores the saved pair. A delete result triggers a reload
 * through dellLiveData, and the list also reloads on every onResume.
 */
package com.galmeto.moudule.user.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.addiction.AddicationActivity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.AccountSwitchBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.widget.SocketIOUtils
import com.galmeto.im.IMManager
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.AccountAdapter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_account_switch.*

/**
 * 切换账号
 */
@Route(path = "/userCenter/AccountSwitchActivity")
class AccountSwitchActivity : BaseActivity<SettingViewModel>() {

    // canBinding, toAuth and msg copy the last account response. Until a response arrives,
    // canBinding is 0, so the footer only toasts the default msg.
    var canBinding = 0
    var toAuth = 0
    var msg = "正在获取数据，请稍后"
    var accountAdapter: AccountAdapter = AccountAdapter()
    // savedToken and savedUserId hold the pre-switch identity between the confirm click and the
    // switch result. Both observer branches write them back as uid and token before doing anything
    // else.
    var savedToken = ""
    var savedUserId = -1
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("账号管理")
    }

    override fun observeLiveData() {
        viewModel.AccountLiveData.observe(this, Observer {
            // A null response is ignored, which keeps the previous list and footer state.
            if (it != null) {
                accountAdapter.setNewData(it.list)
                msg=it.msg
                canBinding = it.canBinding
                toAuth=it.toAuth
            }
            //已经绑定的账号信息
        })
        viewModel.dellLiveData.observe(this, Observer {
            // Only a true result reloads the list; false leaves it as it was.
            if (it) {
                //加载绑定的账号信息
                viewModel.loadAccountRelation()

            }
        })
        viewModel.switchAccountLiveData.observe(this, Observer {
            if (it != null) {
                //切换账号成功,更新用户信息和重置sockit
                UserInfoManager.setUid(savedUserId)
                // The !! throws if UserInfoManager has no login model.
                UserInfoManager.loginModel!!.token = savedToken

                // logout(1) is subscribed with empty callbacks, so its result and failure are not used here.
                ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
                        .logout(1)
                        .subscribe({}, {})

                //上次账号统计
                MobclickAgent.onProfileSignOff()
                //关闭sockit
                SocketIOUtils.getInstance().closeSocket()
                //关闭sockit
                SocketIOUtils.getInstance().closeSocket()
                //获取新账号的信息
                UserInfoManager.onLogSwitch(it)
                // IM login and the user refresh run after onLogSwitch(it), so they act on the
                // account it installs.
                IMManager.getInstance().login(application)
                viewModel.refreshUserInfo()
                viewModel.loadAccountRelation()
                ToastUtil.show(this, "切换成功")
            } else {
                //切换失败,恢复原账号的信息
                UserInfoManager.setUid(savedUserId)
                UserInfoManager.loginModel!!.token = savedToken


            }
        })
    }

    // Reloading here also refreshes the list after returning from the bind-login or authentication
    // screen.
    override fun onResume() {
        super.onResume()
        viewModel.loadAccountRelation()
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_account_switch
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        rcvAccount.layoutManager = LinearLayoutManager(this)
        rcvAccount.adapter = accountAdapter
        // The footer is inflated against rcvAccount without attaching it, so it gets the
        // RecyclerView's layout params.
        val footerView = LayoutInflater.from(this).inflate(R.layout.item_account_foot, rcvAccount, false)
        accountAdapter.setFooterView(footerView)
        accountAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data.get(position) as AccountSwitchBean.ListBean
            // Tapping the current account (is_current 1) does nothing.
            if (bean.is_current != 1) {
                val mCommonTipDialog = CommonTipDialog.TipBuild()
                        .setContent("确定切换账号？")
                        .setPositiveText("确定")
                        .isNeedCancelBtn(true)
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(baseDialogFragment: DialogFragment, data: Any) {
                                // Order matters: the old pair is saved before being overwritten,
                                // and the target's credentials are set before switchAccount runs.
                                // Example: current uid 10, tapping account 20 gives savedUserId
                                // 10, uid 20 and token bean.token.
                                savedUserId = UserInfoManager.getUserId()
                                UserInfoManager.setUid(bean.id.toInt())
                                savedToken = UserInfoManager.userToken
                                UserInfoManager.loginModel!!.token = bean.token
                                viewModel.switchAccount(bean!!.id)
                            }
                        })
                        .build()
                mCommonTipDialog.show(supportFM)
            }

        }

        accountAdapter.setOnItemLongClickListener { adapter, view, position ->
            val bean = adapter.data.get(position) as AccountSwitchBean.ListBean
            // A long press on a non-current account asks before deleting. The listener returns
            // true, so the press is consumed even on the current account.
            if (bean.is_current != 1) {
                val mCommonTipDialog = CommonTipDialog.TipBuild()
                        .setContent("是否删除账号？")
                        .setPositiveText("确定")
                        .isNeedCancelBtn(true)
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(baseDialogFragment: DialogFragment, data: Any) {
                                viewModel.deleteAccountRelation(bean!!.id)
                            }
                        })
                        .build()
                mCommonTipDialog.show(supportFM)
            }
            true
        }

        footerView.setOnClickListener {
            // When canBinding is 0 binding is refused. If toAuth is 1, AddicationActivity also
            // opens with source 2. The msg toast shows in both cases.
            if (canBinding == 0) {
                if (toAuth == 1) {
                    val intent = Intent(ActivityManager.getInstance().getCurrentActivity(), AddicationActivity::class.java)
                    intent.putExtra("source", 2)
                    startActivity(intent)
                }
                ToastUtil.show(this, msg)
            } else {
                // Otherwise the login route opens with type 1 and an empty tip, started from the
                // current top activity.
                val loginPostCard = ARouter.getInstance().build("/login/login")
                        .withString("tip", "")
                        .withInt("type", 1)
                PRouter.navigate(ActivityManager.getInstance().getCurrentActivity(), loginPostCard)
            }
        }

    }
}
