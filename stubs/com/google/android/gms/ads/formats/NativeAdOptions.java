/* Stand-in for the Google Mobile Ads NativeAdOptions; not the vendor's library. */
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
