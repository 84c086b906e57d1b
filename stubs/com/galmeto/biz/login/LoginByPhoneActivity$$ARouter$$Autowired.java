// Stands in for the injector that arouter-compiler generates for LoginByPhoneActivity's @Autowired
// field (ARouter's @Autowired is kept in the class file only, so no reflection can find the field).
package com.galmeto.biz.login;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class LoginByPhoneActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        LoginByPhoneActivity substitute = (LoginByPhoneActivity) target;
        substitute.loginType = substitute.getIntent().getIntExtra("type", substitute.loginType);
    }
}
