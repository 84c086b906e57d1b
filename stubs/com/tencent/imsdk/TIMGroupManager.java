// Stand-in for Tencent IM (classic SDK): group member settings; silencing a member is kept here,
// as the IM cloud would keep it.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, Long> silencedUntil = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public static class ModifyMemberInfoParam {
        final String groupId;
        final String identifier;
        long silence = -1;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        /** Silences the member for that many seconds; 0 lifts it. */
        public ModifyMemberInfoParam setSilence(long seconds) {
            silence = seconds;
            return this;
        }
    }

    public synchronized void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack cb) {
        if (param.silence >= 0) {
            silencedUntil.put(param.groupId + "/" + param.identifier, System.currentTimeMillis() + param.silence * 1000);
        }
        if (cb != null) cb.onSuccess();
    }

    synchronized boolean isSilenced(String groupId, String identifier) {
        Long until = silencedUntil.get(groupId + "/" + identifier);
        return until != null && until > System.currentTimeMillis();
    }
}
