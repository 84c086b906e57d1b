/*
 * Signs a user in either with an account id and password or through a one-key phone-number login,
 * and passes both paths to LoginViewModel, whose result listener decides what happens next. Typing
 * in either field runs updateLoginButton, which decides whether the login button is enabled.
 * One-key login first needs READ_PHONE_STATE. prepareOneKeyLogin then asks OauthManager to prepare
 * the number, and oneKeyLogin turns the returned access token into a loginByToken call. The
 * prepare, try and token callbacks share oneKeyEnabled and oneKeyPending, and only app ids 72 and
 * 150 take the one-key path at all.
 */
package com.galmeto.biz.login

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.core.content.PermissionChecker
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.phone.live.phonelogin.ConfigUtils
import com.phone.live.phonelogin.OauthManager
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.QYApplicationLike
import kotlinx.android.synthetic.main.login_phone_activity.*

@Route(path = "/login/loginbyphone")
class LoginByPhoneActivity : BaseActivity<LoginViewModel>() {

    // Filled by ARouter's inject in setViewData. When it is 1, success only closes the login
    // screens instead of opening the main page, and failure toasts leave out the prefix.
    @Autowired(name = "type", required = false)
    @JvmField
    var loginType: Int = 0

    // Starts true so tryOneKeyLogin can proceed before any prepare result arrives. A prepare
    // failure, or a token failure outside the ignored codes, sets it false; success sets it back
    // to true.
    private var oneKeyEnabled: Boolean = true

    // Set by tryOneKeyLogin when the user asks for one-key login; nothing in this class resets it.
    private var oneKeyPending: Boolean = false

    override fun requestLayoutId(): Int {
        return R.layout.login_phone_activity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection must come before any use of loginType, including the branches in the result
        // listener.
        ARouter.getInstance().inject(this)
        title = "登录"

        // Both fields share one watcher, so the button state always reflects both values.
        etUserId.addTextChangedListener(textWatcher)
        etPassWord.addTextChangedListener(textWatcher)


        btn_login.setOnClickListener(View.OnClickListener {
            // Disabled to block repeat submissions while the request runs; onLoginFailure sets it
            // from the fields again, while success finishes the activity.
            btn_login.isEnabled = false

            var userId: String = etUserId.text.toString()
            var psw: String = etPassWord.text.toString()
            viewModel.login(userId, psw, loginType)
        })


        btn_forgetPwd.setOnClickListener {
            PRouter.navigate(this@LoginByPhoneActivity, "/userCenter/modifyPwdByPhone")
        }
        // Prepares the number early only when the permission is already held, so no prompt appears
        // when the screen opens.
        if (hasPhoneStatePermission()) {
            prepareOneKeyLogin(null)
        }

        // Without the permission, the click requests it and, once it is granted and the number is
        // prepared, goes straight to oneKeyLogin rather than tryOneKeyLogin.
        tvOneKey.setOnClickListener(View.OnClickListener {
            if (hasPhoneStatePermission()) {
                tryOneKeyLogin()
            } else {
                requestPhonePermission(object : Callback {
                    override fun onNumberReady() {
                        oneKeyLogin()
                    }
                })
            }
        })
    }

    override fun observeLiveData() {
        viewModel.bindActivity(this)
        viewModel.setLoginResultListener(object : LoginViewModel.LoginResultListener {
            override fun onLoginSuccess(loginData: LoginModel) {
                // loginType 1 skips hideLoadDialog, EnvironmentConfig.onLogin and the main-page
                // route, and finishes both this screen and any open LoginActivity.
                if (loginType == 1) {
                    ActivityManager.findActivity(LoginActivity::class.java)?.finish()
                    finish()
                } else {
                    hideLoadDialog()
                    EnvironmentConfig.onLogin(loginData)
                    PRouter.navigate(this@LoginByPhoneActivity, "/main/main")
                    ActivityManager.findActivity(LoginActivity::class.java)?.finish()
                    finish()
                }
            }

            override fun onLoginStart() {
                showLoadDialog("")
            }

            override fun onLoginFailure(e: Throwable) {

                hideLoadDialog()
                if (loginType == 1) {
                    ToastUtil.show(this@LoginByPhoneActivity, Utility.getErrMsg(e.message))
                } else {
                    ToastUtil.show(
                        this@LoginByPhoneActivity,
                        "登录失败\n" + Utility.getErrMsg(e.message)
                    )
                }

                updateLoginButton()
            }
        })
    }

    private fun updateLoginButton() {
        var userId: String = etUserId.text.toString()
        var psw: String = etPassWord.text.toString()
        // Needs an id of at least 2 characters and a password of at least 8. For example, "ab"
        // with "12345678" enables the button, and "a" with the same password does not.
        var userIdValid = if (userId.length > 1) true else false
        var passwordValid = if (psw.length > 7) true else false
        btn_login.isEnabled = userIdValid && passwordValid
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateLoginButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }


    private fun prepareOneKeyLogin(callback: Callback?) {

        // Other app ids never call OauthManager, so oneKeyEnabled keeps its initial true and the
        // callback never fires.
        if (72 == QYApplicationLike.appId || 150 == QYApplicationLike.appId) {
            OauthManager.getInstance().prepareNumber(this, object : OauthManager.PrepareNumCallBack {
                override fun onPrepareSuccess() {
                    LogUtil.d("getNumSucc")
                    oneKeyEnabled = true
                    // The callback is null when preparing on entry, so success there only records
                    // that one-key login is available.
                    callback?.onNumberReady()

                }

                override fun onPrepareFailure(code: Int, msg: String) {
                    LogUtil.e("getNumFair$code----$msg")
                    oneKeyEnabled = false
                }
            })

        }
    }

    private fun requestPhonePermission(callback: Callback?) {
        // A denial only shows a toast, and the callback passed in is dropped.
        permissionHelper.request(
            mapOf((Pair(Manifest.permission.READ_PHONE_STATE, "读取手机状态"))),
            object : PermissionCallback() {
                override fun onGranted() {
                    prepareOneKeyLogin(callback)
                }

                override fun onDenied(permission: String?, tips: String?) {
                    Toast.makeText(this@LoginByPhoneActivity, "一键登录获取手机号失败", Toast.LENGTH_SHORT).show()
                }
            })
    }

    protected fun hasPhoneStatePermission(): Boolean {
        // 检查运行时敏感权限
        return PermissionChecker.checkSelfPermission(
            this,
            Manifest.permission.READ_PHONE_STATE
        ) == PermissionChecker.PERMISSION_GRANTED
    }

    private fun oneKeyLogin() {
        showLoadDialog("")
        // The load dialog shown here is hidden by the other-login callback or by a token failure.
        // On token success it stays up while loginByToken runs, and the view model's listener
        // takes over.
        OauthManager.getInstance().startOauth(this, 2, object : ConfigUtils.OtherLoginCallBack {
            override fun onOtherLogin() {
                hideLoadDialog()
            }

        }, object : OauthManager.OauthCallBack {
            override fun onTokenSuccess(accessToken: String) {
                LogUtil.d("onekeyLogin sign received")
                oneKeyEnabled = true

                // app id and key of the one-key login service
                viewModel.loginByToken("YOUR_APP_ID", "YOUR_APP_KEY", accessToken, loginType)
            }

            override fun onTokenFailure(code: Int, msg: String?) {
                hideLoadDialog()
                LogUtil.d("onekeyLogin code-->$code$msg")
                // These three codes return early and leave oneKeyEnabled unchanged, so a later
                // tryOneKeyLogin can retry; any other code turns one-key login off.
                if (1011 == code || 1022 == code || 1031 == code) {
                    return

                }
                oneKeyEnabled = false
                if (oneKeyPending) {

                }

            }
        })
    }

    private fun tryOneKeyLogin() {
        // Uses the same app-id gate as prepareOneKeyLogin; for other ids, a click does nothing
        // when the permission is already held.
        if (72 == QYApplicationLike.appId || 150 == QYApplicationLike.appId) {

            oneKeyPending = true
            // When an earlier failure has cleared oneKeyEnabled, the click only marks the request
            // as pending and does not start the flow.
            if (oneKeyEnabled) {
                oneKeyLogin()
            }
        }
    }

    // Continuation that runs oneKeyLogin after the permission is granted and the number has been
    // prepared successfully.
    interface Callback {
        fun onNumberReady()
    }


}
