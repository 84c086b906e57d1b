// Stand-in for the maker's sharing library: a platform's sign-in, whose code the app's server
// turns into that platform's identity.
package com.quararen.share;

public class ULoginBean {
    private final Platform platform;
    private final String code;

    public ULoginBean(Platform platform, String code) {
        this.platform = platform;
        this.code = code;
    }

    public Platform getPlatform() { return platform; }
    public String getCode() { return code; }
}
