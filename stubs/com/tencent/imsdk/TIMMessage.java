// Stand-in for Tencent IM (classic SDK): a message, its parts and its sender.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String sender = "";

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public long getElementCount() { return elems.size(); }
    public TIMElem getElement(int i) { return elems.get(i); }
    public String getSender() { return sender; }
}
