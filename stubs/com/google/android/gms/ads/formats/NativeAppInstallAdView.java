/* Stand-in for the Google Mobile Ads NativeAppInstallAdView; not the vendor's library. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class NativeAppInstallAdView extends NativeAdViewBase<NativeAppInstallAd> {
    /** The constructor that layout inflation calls. */
    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
