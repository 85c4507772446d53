package com.garmenex.litee.model;

/**
 * A post of the "trending" database node; the field names match the stored keys, and time is in
 * milliseconds.
 */
public class TrendingPost {
    private String title;
    private String imageUrl;
    private String url;
    private long time;

    public TrendingPost() {
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }
}
