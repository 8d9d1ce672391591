/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * the x axis of a LineChart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setSpaceBetweenLabels(int spaceBetweenLabels) {
    }

    public void setPosition(XAxisPosition position) {
    }
}
