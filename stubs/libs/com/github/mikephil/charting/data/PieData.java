/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * the one data set of a PieChart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    private PercentFormatter valueFormatter;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return dataSets.get(0);
    }

    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public PercentFormatter getValueFormatter() {
        return valueFormatter;
    }
}
