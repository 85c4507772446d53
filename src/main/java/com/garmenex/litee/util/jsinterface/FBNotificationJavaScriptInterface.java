/*
 * Passes HTML received through the WebView JavaScript bridge unchanged to
 * FBFetchUtil.getNumberNotifInDetailHTML.
 */
package com.garmenex.litee.util.jsinterface;

import android.webkit.JavascriptInterface;

import com.garmenex.litee.util.FBFetchUtil;

public class FBNotificationJavaScriptInterface {

    @JavascriptInterface
    public void handleHtml(String html) {
        FBFetchUtil.getNumberNotifInDetailHTML(html);
    }
}
