/* Stand-in for the Google Mobile Ads NativeAppInstallAd; not the vendor's library. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

public abstract class NativeAppInstallAd extends NativeAd {
    protected NativeAppInstallAd(AdListener adListener, String headline, String body, String callToAction) {
        super(adListener, headline, body, callToAction);
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
