package com.garmenex.litee.util;

import android.content.res.Resources;

import com.garmenex.litee.R;

public class TimeUtil {
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Time in milliseconds to how long ago it was: under a minute (or in the future) is "just
     * now", then whole minutes, hours and days.
     */
    public static String fromTimestamp(Resources resources, long time) {
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return resources.getString(R.string.time_just_now);
        } else if (ago < HOUR) {
            return resources.getString(R.string.time_minutes_ago, ago / MINUTE);
        } else if (ago < DAY) {
            return resources.getString(R.string.time_hours_ago, ago / HOUR);
        }
        return resources.getString(R.string.time_days_ago, ago / DAY);
    }
}
