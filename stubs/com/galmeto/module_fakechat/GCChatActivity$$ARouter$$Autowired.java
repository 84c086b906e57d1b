// Stands in for the injector that arouter-compiler generates for GCChatActivity's @Autowired
// fields (the annotation is kept in class files only, so no reflection can see it at run time).
package com.galmeto.module_fakechat;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class GCChatActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        GCChatActivity substitute = (GCChatActivity) target;
        Bundle extras = substitute.getIntent().getExtras();
        if (extras == null) return;
        substitute.chatTitle = extras.getString("chatTitle", substitute.chatTitle);
        substitute.peerId = extras.getString("peerId", substitute.peerId);
        if (!extras.containsKey("chatTitle")) Log.e("ARouter::", "The field 'chatTitle' is null, in class '" + GCChatActivity.class.getName() + "!");
        if (!extras.containsKey("peerId")) Log.e("ARouter::", "The field 'peerId' is null, in class '" + GCChatActivity.class.getName() + "!");
    }
}
