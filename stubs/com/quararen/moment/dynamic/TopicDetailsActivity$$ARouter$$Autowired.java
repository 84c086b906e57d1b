// Stands in for the injector that arouter-compiler generates for TopicDetailsActivity's @Autowired
// fields (ARouter's annotations are not kept at run time, so no injector can find them by reflection).
package com.quararen.moment.dynamic;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class TopicDetailsActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        TopicDetailsActivity substitute = (TopicDetailsActivity) target;
        substitute.topicBean = substitute.getIntent().getParcelableExtra("topicBean");
    }
}
