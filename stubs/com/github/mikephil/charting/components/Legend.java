/*
 * Stand-in for part of the chart library's v2 API, which no registry here serves: only the
 * members that the Memory screen calls, written from those calls.
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    /**
     * Stored only; nothing here draws a legend to hide.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
