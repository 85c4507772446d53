/*
 * Mutable holder for one notification entry. A reader fills the seven string fields through their
 * setters, and callers read back the image link, the page link and the text. Every field is null
 * until it is set.
 */
package com.garmenex.litee.model;

/**
 * The first entry of the notifications page, as FBFetchUtil reads it.
 */
public class FBNotification {
    private String pictureStyle;
    private String imageUrl;
    /**
     * The entry's markup is held apart from its text and content fields.
     */
    private String html;
    private String url;
    private String content;
    private String time;
    private String text;

    public void setPictureStyle(String pictureStyle) {
        this.pictureStyle = pictureStyle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
