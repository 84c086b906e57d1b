// Stands in for the injector arouter-compiler makes for HomeRootActivity (ARouter's @Autowired is
// not kept at run time, so it can't be read by reflection): fills tabType from "intentType".
package com.talbevia.live.activity.main.homepage.pages;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class HomeRootActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        HomeRootActivity substitute = (HomeRootActivity) target;
        String tabType = substitute.getIntent().getStringExtra("intentType");
        if (tabType != null) substitute.tabType = tabType;
    }
}
