// Stand-in for Tencent IM (classic SDK): a call's answer.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
