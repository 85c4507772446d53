/*
 * Decides when an ad may be shown. It combines the server flag held by LiteFirebase with a time
 * gap stored in the app's private SharedPreferences. enoughConditionToShowAd both checks the gap
 * and records a new show time. It also keeps the last server allow flag and builds plain AdMob
 * requests.
 */
package com.garmenex.litee.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.garmenex.litee.LiteApplication;
import com.garmenex.litee.firebase.LiteFirebase;

public class AdsUtil {
    public static final String KEY_LAST_SHOW_ADS = "last_show_ads";
    public static final String KEY_LAST_ALLOW = "last_allow";

    public static boolean isAllowToShowAds(){
        if(LiteFirebase.getInstance().getAdsInfo() != null && LiteFirebase.getInstance().getAdsInfo().isAllow_show_ads()){
            return true;
        }
        return false;
    }


    /**
     * The result is true only when ads are allowed and more than 20 whole minutes have passed
     * since the last recorded show. It records the current time when it returns true. For example,
     * 21 minutes since the last show returns true and resets the clock, so an immediate second
     * call returns false. A gap of 20 minutes 59 seconds gives 20 after integer division and
     * returns false. A stored value of 0, meaning never shown, always passes.
     */
    public static boolean enoughConditionToShowAd(){
        boolean result = false;
        if(isAllowToShowAds()){
            long lastShowAds = getLastShowAds();
            result = false;
            long now = System.currentTimeMillis();
            long distance = (now - lastShowAds)/1000/60;
            if(distance > 20){
                result = true;
            }

            if(result) {
                setLastShowAds();
            }
        }

        return result;
    }

    public static void setLastShowAds(){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putLong(KEY_LAST_SHOW_ADS,System.currentTimeMillis());
        editor.commit();
    }

    private static long getLastShowAds(){
        return getPreference().getLong(KEY_LAST_SHOW_ADS,0);
    }

    /**
     * commit writes synchronously, so getLastAllow sees the value at once. It returns false until
     * this method has run once.
     */
    public static void saveLastAllow(boolean data){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(KEY_LAST_ALLOW,data);
        editor.commit();
    }

    public static boolean getLastAllow(){
        return getPreference().getBoolean(KEY_LAST_ALLOW,false);
    }

    /**
     * Every read and write in this class goes to the same preferences file, named after the app's
     * package name.
     */
    private static SharedPreferences getPreference(){
        return LiteApplication.getContext().getSharedPreferences(
                LiteApplication.getContext().getPackageName(), Context.MODE_PRIVATE);
    }

    public static AdRequest getAdRequest(){
        return new AdRequest.Builder().build();
    }

    public static AdRequest getInterstetialAdRequest(){
        return new AdRequest.Builder().build();
    }
}
