/*
 * Binds a loaded native ad to its view. The headline, body and call-to-action text views are
 * filled and registered as the ad's asset views, and then the ad is handed to the view. Both ad
 * kinds use the same three view ids.
 */
package com.garmenex.litee.util;

import android.view.View;
import android.widget.TextView;

import com.garmenex.litee.R;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Fills the native ad layouts (ads_native_body) with the ad's texts and hands the ad to its view.
 */
public class NativeAdsUtil {

    public static void bindInstallAdview(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        // bindText both sets the text and returns the view, so each asset view is filled and
        // registered in one call.
        adView.setHeadlineView(bindText(adView.findViewById(R.id.ad_headline), ad.getHeadline()));
        adView.setBodyView(bindText(adView.findViewById(R.id.ad_body), ad.getBody()));
        adView.setCallToActionView(bindText(adView.findViewById(R.id.ad_call_to_action), ad.getCallToAction()));
        // The ad is handed over only after all three asset views are registered.
        adView.setNativeAd(ad);
    }

    /**
     * Same steps as the install ad. The content ad layout must therefore contain ad_headline,
     * ad_body and ad_call_to_action too.
     */
    public static void bindContentAdsView(NativeContentAd ad, NativeContentAdView adView) {
        adView.setHeadlineView(bindText(adView.findViewById(R.id.ad_headline), ad.getHeadline()));
        adView.setBodyView(bindText(adView.findViewById(R.id.ad_body), ad.getBody()));
        adView.setCallToActionView(bindText(adView.findViewById(R.id.ad_call_to_action), ad.getCallToAction()));
        adView.setNativeAd(ad);
    }

    private static TextView bindText(View view, CharSequence text) {
        // The cast throws ClassCastException if the id names a view that is not a TextView. A
        // missing id gives a null view and a NullPointerException on setText.
        TextView textView = (TextView) view;
        textView.setText(text);
        return textView;
    }
}
