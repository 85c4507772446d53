/*
 * Adds no behaviour of its own. The three constructors pass straight through to AdvancedWebView,
 * so layouts can inflate the type by name and VideoEnabledWebChromeClient can be paired with it.
 */
package com.garmenex.litee.util;

import android.content.Context;
import android.util.AttributeSet;

import im.delight.android.webview.AdvancedWebView;

/**
 * The web view that layouts inflate; VideoEnabledWebChromeClient plays its fullscreen videos.
 */
public class VideoEnabledWebView extends AdvancedWebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation calls, with the XML attributes.
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
