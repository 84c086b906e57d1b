// Stands in for the injector that arouter-compiler generates for MomentListActivity's @Autowired
// fields (ARouter's annotations are not kept at run time, so no injector can find them by reflection).
package com.quararen.moment.dynamic;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.galmeto.base.bean.MomentModel;

import java.util.ArrayList;

public class MomentListActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    @SuppressWarnings("unchecked")
    public void inject(Object target) {
        MomentListActivity substitute = (MomentListActivity) target;
        substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
        ArrayList<MomentModel> list = (ArrayList<MomentModel>) substitute.getIntent().getSerializableExtra("momentList");
        if (list != null) substitute.momentList = list;
    }
}
