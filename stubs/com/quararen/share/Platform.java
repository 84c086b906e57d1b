// Stand-in for the maker's sharing library: the platforms one can sign in with or share to.
package com.quararen.share;

public enum Platform {
    QQ, QZONE, Wechat, Wechat_Circle
}
