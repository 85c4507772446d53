/*
 * The application: keeps the context that the static helpers use, starts analytics, picks the
 * site domain on first use and caches the remote ad settings for the main screen.
 */
package com.garmenex.litee;

import android.app.Application;
import android.content.Context;

import com.facebook.device.yearclass.YearClass;
import com.garmenex.litee.firebase.LiteFirebase;
import com.garmenex.litee.listener.GetAdsInfoListener;
import com.garmenex.litee.model.LiteAds;
import com.garmenex.litee.util.FabricUtil;
import com.garmenex.litee.util.PreferencesUtil;
import com.garmenex.litee.util.UrlUtil;

public class LiteApplication extends Application {
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        FabricUtil.getInstance().init(this);
        if (PreferencesUtil.isFirstTimeUse()) {
            UrlUtil.updateDefaultDomain(YearClass.get(this));
        }
        // LiteFirebase caches what it reads; the main screen asks it for the settings later.
        LiteFirebase.getInstance().getAdsInfoFromServer(new GetAdsInfoListener() {
            @Override
            public void OnCompleted(LiteAds liteAds) {
                LiteLog.printLogD("ads info: " + liteAds);
            }
        });
    }
}
