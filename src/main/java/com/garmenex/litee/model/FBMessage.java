/*
 * Mutable holder for one message thread's name, text, time, image link and page link, each kept as
 * a string exactly as set. Every field is null until its setter runs.
 */
package com.garmenex.litee.model;

/**
 * The first message thread of a messages page, as FBMessageJavaScriptInterface reads it.
 */
public class FBMessage {
    private String name;
    private String message;
    /**
     * Kept as the text that was read, not parsed into a number or date.
     */
    private String time;
    private String imageUrl;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
