/* Stand-in for the Google Mobile Ads AdLoader; not the vendor's library. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private NativeAppInstallAd.OnAppInstallAdLoadedListener install;
    private NativeContentAd.OnContentAdLoadedListener content;
    private AdListener listener;

    /** Answers later on the main thread: no fill, or a stand-in ad if "ads.stub.fill" says so. */
    public void loadAd(AdRequest request) {
        final String fill = System.getProperty("ads.stub.fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("install".equals(fill) && install != null) {
                    install.onAppInstallAdLoaded(new NativeAppInstallAd(listener,
                            "Stand-in app install ad", "Stand-in ad body", "Install") { });
                } else if ("content".equals(fill) && content != null) {
                    content.onContentAdLoaded(new NativeContentAd(listener,
                            "Stand-in content ad", "Stand-in ad body", "Open") { });
                } else if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private final AdLoader loader = new AdLoader();

        /**
         * Ignores the context and ad unit id, which the Google Mobile Ads builder uses for the
         * request it sends.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener l) {
            loader.install = l;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener l) {
            loader.content = l;
            return this;
        }

        public Builder withAdListener(AdListener l) {
            loader.listener = l;
            return this;
        }

        /**
         * Drops the options, where the real builder applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
