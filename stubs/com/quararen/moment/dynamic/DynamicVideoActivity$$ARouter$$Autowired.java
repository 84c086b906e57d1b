// Stands in for the injector that arouter-compiler generates for DynamicVideoActivity's @Autowired fields
// (ARouter's annotations are not kept at run time, so no injector can find them by reflection).
package com.quararen.moment.dynamic;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.galmeto.base.bean.MomentModel;

public class DynamicVideoActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        DynamicVideoActivity substitute = (DynamicVideoActivity) target;
        substitute.moment = (MomentModel) substitute.getIntent().getSerializableExtra("moment");
        String dynamicType = substitute.getIntent().getStringExtra("dynamicType");
        if (dynamicType != null) substitute.dynamicType = dynamicType;
    }
}
