// Stand-in for the maker's sharing library: what is shared, and to which platform.
package com.quararen.share;

public class UShareEntity {
    private final Platform platform;
    private String title;
    private String text;
    private String description;
    private String imageUrl;
    private String targetUrl;

    public UShareEntity(Platform platform) {
        this.platform = platform;
    }

    public Platform getPlatform() { return platform; }
    public void setTitle(String title) { this.title = title; }
    public void setText(String text) { this.text = text; }
    public void setDescription(String description) { this.description = description; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
}
