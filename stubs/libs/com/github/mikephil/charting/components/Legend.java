/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * the legend style (taken, not drawn).
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        ABOVE_CHART_RIGHT, RIGHT_OF_CHART
    }

    public enum LegendForm {
        SQUARE
    }

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
    }

    public void setTextSize(float textSize) {
    }

    public void setTextColor(int textColor) {
    }

    public void setCustom(int[] colors, String[] labels) {
    }

    public void setXEntrySpace(float xEntrySpace) {
    }

    public void setYEntrySpace(float yEntrySpace) {
    }

    public void setYOffset(float yOffset) {
    }
}
