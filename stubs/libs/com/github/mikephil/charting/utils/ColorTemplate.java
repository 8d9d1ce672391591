/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * colour lists (own picks) and colour helpers.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    // red, amber, green, grey, blue
    public static final int[] VORDIPLOM_COLORS = {0xFFE57373, 0xFFFFB74D, 0xFF81C784, 0xFF90A4AE, 0xFF64B5F6};
    public static final int[] JOYFUL_COLORS = {0xFFF06292, 0xFFFFD54F, 0xFF4DB6AC, 0xFF9575CD, 0xFFFF8A65};
    public static final int[] COLORFUL_COLORS = {0xFFD32F2F, 0xFF1976D2, 0xFF388E3C, 0xFFFBC02D, 0xFF7B1FA2};
    public static final int[] LIBERTY_COLORS = {0xFFB0BEC5, 0xFF80CBC4, 0xFFA5D6A7, 0xFFFFE082, 0xFFCE93D8};
    public static final int[] PASTEL_COLORS = {0xFFFFCDD2, 0xFFC8E6C9, 0xFFBBDEFB, 0xFFFFF9C4, 0xFFE1BEE7};

    /** "#rrggbb" to an opaque colour. */
    public static int rgb(String hex) {
        int color = Integer.parseInt(hex.replace("#", ""), 16);
        return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Android's holo light blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
