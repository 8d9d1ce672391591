/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * draws each line data set as a polyline in its colour, between the left axis minimum and
 * maximum when they are set, else between the data's.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * This setter and the four after it keep nothing, unlike MPAndroidChart, where they turn
     * dragging, scaling, the grid background, highlight on drag and pinch zoom on or off.
     */
    public void setDragEnabled(boolean dragEnabled) {
    }

    public void setScaleEnabled(boolean scaleEnabled) {
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
    }

    public void setHighlightPerDragEnabled(boolean highlightPerDrag) {
    }

    public void setPinchZoom(boolean pinchZoom) {
    }

    /**
     * Only one polyline per data set is drawn; MPAndroidChart also draws axes, axis labels and a
     * circle at each entry.
     */
    @Override
    protected void drawData(Canvas canvas, RectF content) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        int lastX = data.getXVals().size() - 1;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
                lastX = Math.max(lastX, e.getXIndex());
            }
        }
        if (axisLeft.getAxisMinValue() != null) {
            min = axisLeft.getAxisMinValue();
        }
        if (axisLeft.getAxisMaxValue() != null) {
            max = axisLeft.getAxisMaxValue();
        }
        float range = max - min;
        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        for (ILineDataSet set : data.getDataSets()) {
            path.reset();
            List<Entry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = content.left + (lastX > 0 ? content.width() * e.getXIndex() / lastX : content.width() / 2);
                float y = content.bottom - (range > 0 ? content.height() * (e.getVal() - min) / range : content.height() / 2);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
