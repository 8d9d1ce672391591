/*
 * Stand-in for MPAndroidChart (2.x API forms), written for this project from its callers:
 * names of the animation curves.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
