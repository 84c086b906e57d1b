// Stand-in for Tencent IM (classic SDK): the kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
