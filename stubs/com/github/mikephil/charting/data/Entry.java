/*
 * Stand-in for part of the chart library's v2 API, which no registry here serves: only the
 * members that the Memory screen calls, written from those calls.
 */
package com.github.mikephil.charting.data;

/**
 * A value and the index of its label in the chart data's x values.
 */
public class Entry {

    private float val;
    /**
     * Kept without a getter, unlike the library's Entry.
     */
    private int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }
}
