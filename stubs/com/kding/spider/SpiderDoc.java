// Stand-in for the maker's page-fetching helper: the fetched page.
package com.kding.spider;

public class SpiderDoc {
    public final String url;
    public final String body;

    public SpiderDoc(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
