// Stand-in for Tencent IM (classic SDK): a conversation (a room's group chat). The IM cloud can't
// be had: a message sent here is kept as the conversation's last and reported sent.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

public class TIMConversation {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private TIMMessage lastMsg;

    TIMConversation() {
    }

    public TIMMessage getLastMsg() { return lastMsg; }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        MAIN.post(() -> {
            lastMsg = msg;
            cb.onSuccess(msg);
        });
    }
}
