/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * draws the slices by value in the data set's colours, the selected slice standing out, with a
 * hole and centre text when enabled. A tap on a slice selects it and tells the listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private CharSequence centerText;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    /** Radii in percent of the pie radius. */
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    /** Degrees, clockwise from 3 o'clock, where the first slice starts. */
    private float rotationAngle = 270f;
    /** Centre and radius of the last drawing, for taps. */
    private float centerX, centerY, radius;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    public void setTransparentCircleColor(int transparentCircleColor) {
        this.transparentCircleColor = transparentCircleColor;
    }

    public void setTransparentCircleAlpha(int transparentCircleAlpha) {
        this.transparentCircleAlpha = transparentCircleAlpha;
    }

    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    public void setTransparentCircleRadius(float transparentCircleRadius) {
        this.transparentCircleRadius = transparentCircleRadius;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /**
     * Keeps nothing, unlike MPAndroidChart, where rotation is on by default and lets the user turn
     * the pie by dragging.
     */
    public void setRotationEnabled(boolean rotationEnabled) {
    }

    /** Shows the slice of xIndex in the given data set as selected, without telling the listener. */
    public void setCurrentSelected(int xIndex, int dataSetIndex) {
        highlightValues(new Highlight[]{new Highlight(xIndex, dataSetIndex)});
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        float shift = dp(set.getSelectionShift());
        centerX = content.centerX();
        centerY = content.centerY();
        radius = Math.min(content.width(), content.height()) / 2f - shift;
        float total = total(entries);
        float angle = rotationAngle;
        for (int i = 0; total > 0 && i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = e.getVal() / total * 360f;
            float r = radius + (isHighlighted(e.getXIndex(), 0) ? shift : 0);
            oval.set(centerX - r, centerY - r, centerX + r, centerY + r);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (data.getValueTextSize() > 0 && sweep > 0) {
                float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
                String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                double mid = Math.toRadians(angle + sweep / 2);
                float labelRadius = radius * (drawHole ? (100 + holeRadius) / 200f : 0.7f);
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(dp(data.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, centerX + labelRadius * (float) Math.cos(mid), centerY + labelRadius * (float) Math.sin(mid), paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(14));
            paint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = centerY - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, centerX, y, paint);
                y += lineHeight;
            }
        }
    }

    private static float total(List<Entry> entries) {
        float total = 0;
        for (Entry e : entries) {
            total += e.getVal();
        }
        return total;
    }

    /**
     * A touch does something here only when it ends on a slice, and then it selects that slice,
     * even after a drag. In MPAndroidChart, a tap outside the pie, or on the slice that is already
     * selected, clears the selection and calls onNothingSelected. This stub never calls
     * onNothingSelected.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !highlightPerTap || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry hit = entryAt(event.getX(), event.getY());
            if (hit != null) {
                Highlight h = new Highlight(hit.getXIndex(), 0);
                highlightValues(new Highlight[]{h});
                if (selectionListener != null) {
                    selectionListener.onValueSelected(hit, 0, h);
                }
            }
        }
        return true;
    }

    /** The slice under a point of the ring, or null. */
    private Entry entryAt(float x, float y) {
        double distance = Math.hypot(x - centerX, y - centerY);
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return null;
        }
        List<Entry> entries = data.getDataSet().getEntries();
        float total = total(entries);
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - rotationAngle;
        angle = (angle % 360f + 360f) % 360f;
        float start = 0;
        for (Entry e : entries) {
            float sweep = total > 0 ? e.getVal() / total * 360f : 0;
            if (angle >= start && angle < start + sweep) {
                return e;
            }
            start += sweep;
        }
        return null;
    }
}
