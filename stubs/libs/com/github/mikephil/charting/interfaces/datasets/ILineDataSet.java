/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * what a LineChart reads from a line to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getEntries();

    int getColor();

    /** In dp. */
    float getLineWidth();
}
