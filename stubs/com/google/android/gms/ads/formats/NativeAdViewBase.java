/* Shared base of the stand-in native ad views; not the vendor's library. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

abstract class NativeAdViewBase<T extends NativeAd> extends FrameLayout {
    private View headline;
    private View body;
    private View callToAction;
    private T nativeAd;

    NativeAdViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headline = view;
    }

    public View getHeadlineView() {
        return headline;
    }

    public void setBodyView(View view) {
        body = view;
    }

    public void setCallToActionView(View view) {
        callToAction = view;
    }

    /** Stores the ad, then reports one impression to its AdListener. */
    public void setNativeAd(T ad) {
        nativeAd = ad;
        if (ad != null && ad.adListener != null) {
            ad.adListener.onAdImpression();
        }
    }

    public T getNativeAd() {
        return nativeAd;
    }
}
