package com.jalvizo.openmonitor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the app ("isLoadSucess", "issound", "isshake") in their own preferences file, apart
 * from the login settings kept by Constant.
 */
public class SharePreferenceUtil {

    private static final String FILE_NAME = "openmonitor_config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // commit, not apply: the app may call System.exit right after a change
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }
}
