/*
 * Plain bean that Firebase fills from the ads_info node through getValue(LiteAds.class), so it
 * needs a no-argument constructor. Firebase matches each underscored getter and setter name to a
 * database key, for example getAds_size to ads_size. LiteFirebase.getAdsInfo builds a default
 * instance with these setters when no server data has been cached.
 */
package com.garmenex.litee.model;

public class LiteAds {

    private String ads_size;
    private boolean allow_show_ads_litee;
    private boolean allow_show_native_advanced;

    private String newsme_message;
    private String newsme_title;
    private String newsme_image;
    private boolean allow_newsme_ads;

    private boolean facebook_error;

    /**
     * When no server data has been read, LiteFirebase.getAdsInfo sets this to -1.
     */
    private long current_version;

    /**
     * Returns the same flag as isAllow_show_ads_litee. AdsUtil and LiteFirebase call this name
     * when they decide whether to show ads.
     */
    public boolean isAllow_show_ads() {
        return allow_show_ads_litee;
    }

    public String getAds_size() {
        return ads_size;
    }

    public void setAds_size(String ads_size) {
        this.ads_size = ads_size;
    }

    public boolean isAllow_show_ads_litee() {
        return allow_show_ads_litee;
    }

    public void setAllow_show_ads_litee(boolean allow_show_ads_litee) {
        this.allow_show_ads_litee = allow_show_ads_litee;
    }

    public boolean isAllow_newsme_ads() {
        return allow_newsme_ads;
    }

    public void setAllow_newsme_ads(boolean allow_newsme_ads) {
        this.allow_newsme_ads = allow_newsme_ads;
    }

    public String getNewsme_message() {
        return newsme_message;
    }

    public void setNewsme_message(String newsme_message) {
        this.newsme_message = newsme_message;
    }

    public String getNewsme_image() {
        return newsme_image;
    }

    public void setNewsme_image(String newsme_image) {
        this.newsme_image = newsme_image;
    }

    public String getNewsme_title() {
        return newsme_title;
    }

    public void setNewsme_title(String newsme_title) {
        this.newsme_title = newsme_title;
    }

    public boolean isFacebook_error() {
        return facebook_error;
    }

    public void setFacebook_error(boolean facebook_error) {
        this.facebook_error = facebook_error;
    }

    public boolean isAllow_show_native_advanced() {
        return allow_show_native_advanced;
    }

    public void setAllow_show_native_advanced(boolean allow_show_native_advanced) {
        this.allow_show_native_advanced = allow_show_native_advanced;
    }

    public long getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(long current_version) {
        this.current_version = current_version;
    }
}
