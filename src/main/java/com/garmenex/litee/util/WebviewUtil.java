/*
 * Prepares a VideoEnabledWebView for the app's browser screens. It sets the user agent, registers
 * two JavaScript bridges, and attaches a listener that drives a loading view, enables cookies and,
 * after each page load, hands the page HTML to both bridges. It also wires a
 * VideoEnabledWebChromeClient whose full-screen callback hides the toolbar and sets or clears
 * window flags. The activity must contain the videoLayout view and may contain a toolbar; both are
 * looked up here.
 */
package com.garmenex.litee.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.garmenex.litee.R;
import com.garmenex.litee.util.jsinterface.FBMessageJavaScriptInterface;
import com.garmenex.litee.util.jsinterface.FBNotificationJavaScriptInterface;

import im.delight.android.webview.AdvancedWebView;

public class WebviewUtil {

    /**
     * The WebView sends this desktop browser string, while the background fetches in FBFetchUtil
     * send AppUtil.UserAgent, so the two can differ.
     */
    public static String UserAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.94 Safari/537.36";

    public static VideoEnabledWebView setSettingsForWebView(final Activity activity, final VideoEnabledWebView webView, @NonNull final View viewLoading, final View nonVideoLayout) {

        webView.getSettings().setUserAgentString(UserAgent);
        // These names become the global objects the script injected in onPageFinished calls, so
        // they must match it. Interfaces added here take effect from the next page load.
        webView.addJavascriptInterface(new FBNotificationJavaScriptInterface(), "FBNotificationHtml");
        webView.addJavascriptInterface(new FBMessageJavaScriptInterface(), "FBMessageHtml");

        webView.setListener(activity, new AdvancedWebView.Listener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                if (viewLoading != null) {
                    viewLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(String url) {
                // Cookies are accepted and synced after every page, so the stored session stays
                // current for CookieManager reads elsewhere.
                CookieManager.getInstance().setAcceptCookie(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }
                CookieSyncManager.getInstance().sync();
                // Hands the page's HTML to the notification and message readers.
                webView.loadUrl("javascript:(function(){var h='<html>'+document.documentElement.innerHTML+'</html>';"
                        + "FBNotificationHtml.handleHtml(h);FBMessageHtml.handleHtml(h);})()");

                if (viewLoading != null) {
                    viewLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {
                // The loading view is also hidden on error, so it does not stay visible after a
                // failed load.
                if (viewLoading != null) {
                    viewLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
                // Without storage permission, the download is dropped and permission is requested.
                // Nothing here retries it afterwards, so the user must start the download again.
                if (PermissionUtils.isStoragePermissionGranted(activity)) {
                    if (AdvancedWebView.handleDownload(activity, url, suggestedFilename)) {
                        // download successfully initiated
                        Toast.makeText(activity, activity.getString(R.string.file_downloading), Toast.LENGTH_SHORT).show();
                    } else {
                        // download could not be handled
                        Toast.makeText(activity, activity.getString(R.string.can_not_download), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    PermissionUtils.requestStoragePermission(activity);
                }
            }

            @Override
            public void onExternalPageRequest(String url) {

            }
        });

        // The full-screen video container, the inflated loading view, the non-video layout and the
        // WebView are all handed to the chrome client below.
        ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);

        LayoutInflater inflater = activity.getLayoutInflater();
        View loadingView = inflater.inflate(R.layout.view_loading_video, null);

        // The toolbar may be absent from the activity, which is why each use checks for null.
        final View mToolbar = activity.findViewById(R.id.toolbar);

        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            // Progress is not tracked here; the loading view is driven only by the listener above.
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    FabricUtil.getInstance().viewVideoFullScreen();
                    if (mToolbar != null) {
                        mToolbar.setVisibility(View.GONE);
                    }
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    // The bitwise OR adds just the full-screen and keep-screen-on bits, leaving
                    // other window flags as they were.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    if (mToolbar != null) {
                        mToolbar.setVisibility(View.VISIBLE);
                    }
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    // ANDing with the complement clears only the two bits set on entering full
                    // screen.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        // The chrome client is installed after its full-screen callback is attached, so toggles
        // from the first page are handled.
        webView.setWebChromeClient(webChromeClient);

        // Returns the same WebView it was given, now configured, so callers can chain the call.
        return webView;
    }
}
