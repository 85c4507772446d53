/*
 * Moves a page's fullscreen video into videoLayout and hides the normal layout, then reverses this
 * when the video ends. videoView and videoViewCallback are set by onShowCustomView and cleared by
 * onHideCustomView. The optional callback is told of each change, so a screen can adjust its own
 * chrome.
 */
package com.garmenex.litee.util;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Plays a page's fullscreen video: the video view moves into videoLayout while the normal layout
 * is hidden, and the callback hears of each change.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    /**
     * Non-null only while a video is fullscreen. onHideCustomView uses it as that flag.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    /**
     * Optional. While it is null, the fullscreen changes still happen but nobody is told.
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Both are kept so that the hide step can remove this same view and report to the web view
        // that it is gone.
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE rather than GONE, so the page keeps its place in the layout underneath.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with no video showing, such as a second call, returns here, so the callback is
        // not fired for it.
        if (videoView == null) {
            return;
        }
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // The web view is told the custom view is gone before the fields are cleared. Clearing
        // them makes any later hide a no-op.
        videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // This view is shown while the video loads.
        return loadingView;
    }
}
