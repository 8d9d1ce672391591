/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers.
 */
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
