/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * the style shared by the axes (taken, not drawn).
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    public void setTextSize(float textSize) {
    }

    public void setTextColor(int textColor) {
    }

    public void setYOffset(float yOffset) {
    }

    public void setDrawGridLines(boolean drawGridLines) {
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
    }

    public void setAxisLineColor(int axisLineColor) {
    }

    public void setGridColor(int gridColor) {
    }
}
