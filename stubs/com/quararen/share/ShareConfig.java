// Stand-in for the maker's sharing library: the app keys it is set up with.
package com.quararen.share;

public class ShareConfig {
    private final String appKey;
    private String qqAppId;
    private String qqAppKey;
    private String weixinAppId;
    private String weixinSecret;
    private String channel;

    public ShareConfig(String appKey) {
        this.appKey = appKey;
    }

    public ShareConfig setQQ(String appId, String appKey) {
        this.qqAppId = appId;
        this.qqAppKey = appKey;
        return this;
    }

    public ShareConfig setWeixin(String appId, String secret) {
        this.weixinAppId = appId;
        this.weixinSecret = secret;
        return this;
    }

    public ShareConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
