/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * formats a value as a percentage.
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat format;

    public PercentFormatter() {
        this(new DecimalFormat("#0.0"));
    }

    public PercentFormatter(DecimalFormat format) {
        this.format = format;
    }

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
