// Stands in for the injector that arouter-compiler generates for DynamicActivity's @Autowired fields
// (ARouter's annotations are not kept at run time, so no injector can find them by reflection).
package com.quararen.moment.dynamic;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.galmeto.base.bean.MomentModel;

public class DynamicActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        DynamicActivity substitute = (DynamicActivity) target;
        substitute.moment = (MomentModel) substitute.getIntent().getSerializableExtra("moment");
        String dynamicType = substitute.getIntent().getStringExtra("dynamicType");
        if (dynamicType != null) substitute.dynamicType = dynamicType;
    }
}
