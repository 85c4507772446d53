/*
 * Static helpers used across the app. They load trending images with Glide and open friend
 * profiles. They convert dp to pixels. They set up an AdvancedWebView with a fixed user agent, a
 * loading indicator, cookie handling and download support. They open Play Store pages, with a
 * fallback to the web store when no market app handles the market URI. They also show the about
 * dialog.
 */
package com.garmenex.litee.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garmenex.litee.ActivityFriendProfile;
import com.garmenex.litee.R;

import im.delight.android.webview.AdvancedWebView;

public class AppUtil {

    /******************
     * WEBVIEW
     *****************/

    public static String UserAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.94 Safari/537.36";


    /**
     * When StringUtil.isNullOrEmpty reports the URL as empty, the primary color is loaded as the
     * image itself. Otherwise, the URL is center-cropped, and the text color shows while loading
     * and on error.
     */
    public static void loadTrendingImage(@NonNull Context context, @NonNull ImageView ivCover, @NonNull String imageUrl) {
        if(StringUtil.isNullOrEmpty(imageUrl)){
            Glide.with(context).load(R.color.colorPrimary).error(R.color.colorPrimary).crossFade().into(ivCover);
        }else {
            Glide.with(context).load(imageUrl).centerCrop().placeholder(R.color.text_color).error(R.color.text_color).crossFade().into(ivCover);
        }
    }
    /**
     * Opens ActivityFriendProfile and passes the user id under the extra "id".
     */
    public static void viewFacebookProfile(Context context, String userId){
        Intent intent = new Intent(context, ActivityFriendProfile.class);
        intent.putExtra("id",userId);
        context.startActivity(intent);
    }


    /**
     * Convert dp to px
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        // For a DIP unit, applyDimension multiplies by the screen density, and the result is
        // rounded. For example, 8 dp gives 16 px at density 2.0 and 12 px at density 1.5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public static AdvancedWebView setSettingsForWebView(final Activity activity, final AdvancedWebView webView, final @NonNull View viewLoading){
        // The public static UserAgent field is read here at call time, so a change to it affects
        // only web views set up afterwards.
        webView.getSettings().setUserAgentString(UserAgent);
        webView.setListener(activity, new AdvancedWebView.Listener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                if(viewLoading != null) {
                    viewLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(String url) {
                // Cookies are accepted after each page load. Third-party cookies can only be set
                // on Lollipop or later, and the sync then flushes the cookies to storage.
                CookieManager.getInstance().setAcceptCookie(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }
                CookieSyncManager.getInstance().sync();

                if(viewLoading != null) {
                    viewLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {
                // Hiding the indicator on error as well as on finish means it does not stay
                // visible when a load fails.
                if(viewLoading != null) {
                    viewLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDownloadRequested(final String url, final String suggestedFilename, final String mimeType, long contentLength, final String contentDisposition, final String userAgent) {
                // Without storage permission, the permission is only requested and the download is
                // not retried, so the user must start it again after granting.
                if (PermissionUtils.isStoragePermissionGranted(activity)) {
                    if(AdvancedWebView.handleDownload(activity, url, suggestedFilename)) {
                        Toast.makeText(activity, activity.getString(R.string.file_downloading),Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activity, activity.getString(R.string.can_not_download),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    PermissionUtils.requestStoragePermission(activity);
                }
            }

            @Override
            public void onExternalPageRequest(String url) {}
        });

        // Returns the same web view it was given, so callers can chain the call.
        return webView;
    }


    public static void showFunnyVideosApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + "garmenex.funny.videos");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Both this market intent and the one in startRateApp open the store page in a separate
        // document task that is left out of the back stack. The fallback web intent carries none
        // of these flags.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + "garmenex.funny.videos")));
        }
    }
    /**
     * Does the same as showFunnyVideosApp, but uses this app's own package name, so the store page
     * is the one for this app.
     */
    private static void startRateApp(Context context) {
        // Check if Google Play Market is available on device
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
    public static void rateApp(Context context){
        startRateApp(context);
    }

    public static void showDialogAbout(Context context) {
        // The version shown in the dialog is a hard-coded string inserted into the about_full
        // format; it is not read from the package.
        String version = "2.2.2";
        String full = context.getString(R.string.about_full,version);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.about));
        builder.setMessage(full);
        // The null listener means the OK button only dismisses the dialog.
        builder.setPositiveButton(context.getString(android.R.string.ok),null);
        builder.show();
    }
}
