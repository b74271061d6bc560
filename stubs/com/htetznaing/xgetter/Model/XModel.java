// Stand-in for XGetter's result model (com.htetznaing.xgetter, not served): one playable URL of a
// video page, with its quality label and the cookie the page set (sent along when it is fetched).
package com.htetznaing.xgetter.Model;

public class XModel {

    private final String url;
    private final String quality;
    private final String cookie;

    public XModel(String url, String quality, String cookie) {
        this.url = url;
        this.quality = quality;
        this.cookie = cookie;
    }

    public String getUrl() {
        return url;
    }

    public String getQuality() {
        return quality;
    }

    /** The page's cookies as a Cookie header value, or null if it set none. */
    public String getCookie() {
        return cookie;
    }
}
