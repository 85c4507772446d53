package com.garmenex.litee.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmenex.litee.LiteApplication;
import com.garmenex.litee.R;

public class PreferencesUtil {

    /**
     * These keys share the package-named preference file with SettingUtil, so key names must not
     * collide across the two classes.
     */
    private static String KEY_FIRST_TIME_USE = "first_time";
    private static String KEY_FB_LAST_NUMBER_NOTIF = "fb_lastnumber_notif";

    /**
     * Returns true only on the first call. It writes a non-empty marker as it does so, so later
     * calls return false until the preferences are cleared.
     */
    public static boolean isFirstTimeUse() {
        String firstTime = PreferencesUtil.getData(KEY_FIRST_TIME_USE);

        if (StringUtil.isNullOrEmpty(firstTime)) {
            PreferencesUtil.setData(KEY_FIRST_TIME_USE, StringUtil.generateRandomString(3));
            return true;
        }

        return false;
    }

    public static void setData(String key, String value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getData(String key) {
        // A missing key reads as "", so callers cannot tell an absent value from an empty one.
        return getPreference().getString(key, "");//second paramete is default value.
    }

    /**
     * call to clear all Preference
     */
    public static void clearAllPreference() {
        // Wipes SettingUtil values and the stored domain as well, because they live in the same
        // file.
        SharedPreferences.Editor editor = getPreference().edit();
        editor.clear();
        editor.commit();
    }

    private static SharedPreferences getPreference() {
        return LiteApplication.getContext().getSharedPreferences(LiteApplication.getContext().getPackageName(), Context.MODE_PRIVATE);//MODE PRIVATE means only application can read it
    }


    /**
     * stores the given number and returns TRUE if it is greater than the previously stored one
     */
    public static boolean isNewNotification(int numberNotif) {
        long oldNumber = PreferencesUtil.getPreference().getLong(KEY_FB_LAST_NUMBER_NOTIF, 0);
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putLong(KEY_FB_LAST_NUMBER_NOTIF, numberNotif);
        editor.commit();

        return numberNotif > oldNumber;//neu gia tri nay lon hon cai da luu, thi la co notif moi
    }

    public static boolean isAllowFBNotifications() {
        String key = LiteApplication.getContext().getString(R.string.settings_show_fb_notification);
        // FB notifications are off until the user enables them.
        return getPreference().getBoolean(key, false);//second paramete is default value.
    }

    public static void changeFbNotificationSettings(boolean value) {
        String key = LiteApplication.getContext().getString(R.string.settings_show_fb_notification);
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
