// Stand-in for Tencent IM (classic SDK): new messages for this device.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
