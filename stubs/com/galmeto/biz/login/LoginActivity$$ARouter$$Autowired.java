// Stands in for the injector that arouter-compiler generates for LoginActivity's @Autowired fields
// (ARouter's @Autowired is kept in the class file only, so no reflection can find the fields).
package com.galmeto.biz.login;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        LoginActivity substitute = (LoginActivity) target;
        substitute.loginType = substitute.getIntent().getIntExtra("type", substitute.loginType);
        Bundle extras = substitute.getIntent().getExtras();
        substitute.message = extras == null ? substitute.message : extras.getString("message", substitute.message);
    }
}
