/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * the entries, label and colours shared by the data sets.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {

    protected final List<Entry> entries;
    protected final String label;
    protected List<Integer> colors = new ArrayList<>();

    public DataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(ColorTemplate.getHoloBlue());
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** Colour of entry index; the colours repeat when there are fewer than entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
