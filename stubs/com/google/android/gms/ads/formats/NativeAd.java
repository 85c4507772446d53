/* Stand-in for the Google Mobile Ads NativeAd base class; not the vendor's library. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/**
 * Headline, body and call to action are fixed at construction in this stub, while the library's
 * ads take them from the loaded ad.
 */
public abstract class NativeAd {
    final AdListener adListener;
    private final String headline, body, callToAction;

    NativeAd(AdListener adListener, String headline, String body, String callToAction) {
        this.adListener = adListener;
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
