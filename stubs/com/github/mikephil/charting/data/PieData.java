/*
 * Stand-in for part of the chart library's v2 API, which no registry here serves: only the
 * members that the Memory screen calls, written from those calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {

    private List<String> xVals;
    private PieDataSet dataSet;
    private boolean drawValues = true;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /**
     * Stored only; the chart here draws no values.
     */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
