// Stand-in for Tencent IM (classic SDK): a conversation (a room's group chat). The IM cloud can't
// be had: a message sent here is delivered at once to this device's listeners, unless the group
// has silenced the sender (error 10017, as the cloud answers).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class TIMConversation {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final TIMConversationType type;
    private final String peer;
    private TIMMessage lastMsg;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() { return type; }
    public String getPeer() { return peer; }
    public TIMMessage getLastMsg() { return lastMsg; }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        msg.sender = manager.getLoginUser();
        MAIN.post(() -> {
            if (type == TIMConversationType.Group && TIMGroupManager.getInstance().isSilenced(peer, msg.sender)) {
                cb.onError(10017, "group member is silenced");
                return;
            }
            lastMsg = msg;
            manager.deliver(Collections.singletonList(msg));
            cb.onSuccess(msg);
        });
    }
}
