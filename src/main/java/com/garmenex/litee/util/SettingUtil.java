/*
 * Stores on/off settings as booleans in the package-named preferences file. PreferencesUtil uses
 * that same file, so keys from both classes share one namespace.
 */
package com.garmenex.litee.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmenex.litee.LiteApplication;

public class SettingUtil {
    public static final String KEY_ALLOW_RANDOM = "setting_allow_random";
    public static final String KEY_ALLOW_NEARBY = "setting_allow_nearby";

    public static void setValue(String key, boolean value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    public static boolean getValue(String key) {
        // An unset key reads as true, so every setting starts enabled.
        return getPreference().getBoolean(key, true);//second parameter is default value.
    }

    private static SharedPreferences getPreference() {
        return LiteApplication.getContext().getSharedPreferences(LiteApplication.getContext().getPackageName(), Context.MODE_PRIVATE);//MODE PRIVATE means only application can read it
    }
}
