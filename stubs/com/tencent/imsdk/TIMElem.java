// Stand-in for Tencent IM (classic SDK): one part of a message.
package com.tencent.imsdk;

public abstract class TIMElem {
}
