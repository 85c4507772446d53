/*
 * Opens the page that a system notification or a trending card names ("url" extra) in the
 * video-capable web view; the "source" extra says where it came from.
 */
package com.garmenex.litee;

import com.garmenex.litee.util.VideoEnabledWebView;
import com.garmenex.litee.util.WebviewUtil;

import im.delight.android.webview.AdvancedWebView;

public class ActivityContentFromNotif extends ActivityContent {

    @Override
    protected AdvancedWebView setUpWebView(VideoEnabledWebView view) {
        return WebviewUtil.setSettingsForWebView(this, view, findViewById(R.id.progressWebview), findViewById(R.id.layoutMain));
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
