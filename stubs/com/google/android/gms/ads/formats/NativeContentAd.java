/* Stand-in for the Google Mobile Ads NativeContentAd; not the vendor's library. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

public abstract class NativeContentAd extends NativeAd {
    protected NativeContentAd(AdListener adListener, String headline, String body, String callToAction) {
        super(adListener, headline, body, callToAction);
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
