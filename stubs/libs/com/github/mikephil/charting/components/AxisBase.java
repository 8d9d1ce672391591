/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * the style shared by the axes (kept, not drawn).
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    protected float textSize = 10f;
    protected int textColor;
    protected float yOffset;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected int axisLineColor;
    protected int gridColor;

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }
}
