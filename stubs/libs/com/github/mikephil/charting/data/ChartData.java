/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * the x labels and data sets of a chart, with the value text style.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T> {

    protected final List<String> xVals;
    protected final List<T> dataSets;
    protected int valueTextColor;
    protected float valueTextSize;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** In dp; 0 hides the value labels. */
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
