/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * a y axis of a LineChart; a set minimum and maximum fix the range the lines are drawn in.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }

    /** null until set: the range then follows the data. */
    private Float axisMinValue;
    private Float axisMaxValue;

    public void setAxisMinValue(float axisMinValue) {
        this.axisMinValue = axisMinValue;
    }

    public Float getAxisMinValue() {
        return axisMinValue;
    }

    public void setAxisMaxValue(float axisMaxValue) {
        this.axisMaxValue = axisMaxValue;
    }

    public Float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setGranularityEnabled(boolean granularityEnabled) {
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
    }

    public void setValueFormatter(PercentFormatter valueFormatter) {
    }
}
