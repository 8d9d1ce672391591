/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * one line; the chart draws it in its colour and line width. The other styles are not drawn.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet implements ILineDataSet {

    private float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    @Override
    public int getColor() {
        return getColor(0);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int circleColor) {
    }

    public void setCircleRadius(float circleRadius) {
    }

    public void setFillAlpha(int fillAlpha) {
    }

    public void setDrawFilled(boolean drawFilled) {
    }

    public void setFillDrawable(Drawable fillDrawable) {
    }

    public void setFillColor(int fillColor) {
    }

    public void setHighLightColor(int highLightColor) {
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
    }
}
