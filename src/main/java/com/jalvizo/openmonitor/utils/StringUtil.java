package com.jalvizo.openmonitor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * Keeps hours and minutes of a "date time" text, e.g. "2017-06-01 09:35:00" gives "09:35".
     */
    public static String parseTime(String time) {
        String clock = time.substring(time.indexOf(' ') + 1);
        int first = clock.indexOf(':');
        int second = clock.indexOf(':', first + 1);
        if (second < 0) {
            return clock;
        }
        return clock.substring(0, second);
    }

    /**
     * versionName of the app, or null when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
