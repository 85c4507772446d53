/* Stand-in for the Google Mobile Ads NativeContentAdView; not the vendor's library. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class NativeContentAdView extends NativeAdViewBase<NativeContentAd> {
    /** The constructor that layout inflation calls. */
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
