/*
 * Stand-in for part of the chart library's v2 API, which no registry here serves: only the
 * members that the Memory screen calls, written from those calls.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        /**
         * The only option here; the library's enum has many.
         */
        EaseInOutQuad
    }
}
