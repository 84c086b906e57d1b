package com.talbevia.live.activity.Youth

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.BaseActivity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.talbevia.live.R

/**
 * A youth-mode password screen: the hidden input etInputPwd, whose digits show one a box in
 * tvPwd1..tvPwd4 (a dot for each digit typed).
 */
abstract class BasePasswordActivity<VM : BaseViewModel> : BaseActivity<VM>() {
    private lateinit var passwordViews: List<TextView>

    override fun initView(contentView: View?) {
        super.initView(contentView)
        passwordViews = listOf(R.id.tvPwd1, R.id.tvPwd2, R.id.tvPwd3, R.id.tvPwd4).map { findViewById<TextView>(it) }
        findViewById<EditText>(R.id.etInputPwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                passwordViews.forEachIndexed { i, box -> box.text = if (i < (s?.length ?: 0)) "●" else "" }
            }
        })
    }

    /** The digit boxes, in order. */
    fun getPasswordViews(): List<TextView> = passwordViews

    /** The password typed so far. */
    fun getInputPassword(): String = findViewById<EditText>(R.id.etInputPwd).text.toString()
}
