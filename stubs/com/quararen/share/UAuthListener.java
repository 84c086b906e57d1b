// Stand-in for the maker's sharing library: the answer to a sign-in with a platform's app.
package com.quararen.share;

public interface UAuthListener {
    void onLoginSuccess(ULoginBean bean);

    void onAuthError(int code, String message);
}
