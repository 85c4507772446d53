/*
 * Shared keys for intent extras, request and notification codes, navigation item ids, and a
 * nearby-distance limit, which screens use to agree on the same values.
 */
package com.garmenex.litee.util;

public class Constants {

    public static final String FLAG_CONTENT = "flag";

    public static final String FLAG_ID = "id";

    public static final int REQUEST_PERMISSION = 999;

    public static final String FLAG_ALLOW_LOCATION = "allowLocation";

    public static final int NOTIFICATION_MESSAGE = 101;


    public static final int NAV_PROFILE = 1;
    public static final int NAV_NEWS_FEED = 2;
    public static final int NAV_MESSAGES = 3;
    public static final int NAV_SEARCH = 4;
    public static final int NAV_ON_THIS_DAY = 5;
    public static final int NAV_ACCOUNT_SETTING = 6;

    public static final int CODE_OPEN_PROFILE = 77;

    public static final int MAX_DISTANCE_NEARBY = 5;

}
