/*
 * Builds page URLs by joining one of the relative path constants with a stored domain.
 * updateDefaultDomain chooses that domain from device capability and saves it through
 * PreferencesUtil.
 */
package com.garmenex.litee.util;

import android.os.Build;

public class UrlUtil {
    private static String KEY_FB_DOMAIN = "fb_domain_for_devices";
    private static String FB_DOMAIN_MOBILE = "https://m.facebook.com";
    private static String FB_DOMAIN_MOBILE_BASIC = "https://mbasic.facebook.com";

    public static final String URL_NEWSFEED = "/";
    public static final String URL_ONTHISDAY = "/onthisday";
    public static final String URL_MESSAGES = "/messages";
    public static final String URL_FRIENDS = "/friends/center/friends/";
    public static final String URL_FRIENDS_REQUEST = "/friends/center/requests/";
    public static final String URL_FRIENDS_SUGGESTION = "/friends/center/suggestions";
    public static final String URL_FRIENDS_ONLINE = "/buddylist.php";
    public static final String URL_PROFILE = "/profile.php";
    public static final String URL_ACCOUNTSETTING = "/settings/";
    public static final String URL_SEARCH = "/search/";

    /**
     * For example, getUrl(URL_MESSAGES) with no domain saved returns the full mobile domain
     * followed by /messages.
     */
    public static String getUrl(String FB_URL) {
        return UrlUtil.getDefaultDomain() + FB_URL;
    }

    private static String getDefaultDomain() {
        String domain = PreferencesUtil.getData(KEY_FB_DOMAIN);
        // Falls back to the full mobile domain until updateDefaultDomain has stored one.
        if (StringUtil.isNullOrEmpty(domain)) {
            return FB_DOMAIN_MOBILE;
        }
        return domain;
    }

    public static void updateDefaultDomain(int deviceYearClass){
        // Both conditions are needed for the full site. A year class of 2010 or lower, or KitKat
        // or older, selects the basic site, e.g. class 2014 on KitKat gives basic.
        if (deviceYearClass > 2010 && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            PreferencesUtil.setData(KEY_FB_DOMAIN, FB_DOMAIN_MOBILE);
        } else {
            PreferencesUtil.setData(KEY_FB_DOMAIN, FB_DOMAIN_MOBILE_BASIC);
        }
    }
}
