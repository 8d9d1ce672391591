/*
 * Stand-in for the shizhefei ViewPagerIndicator library (ScrollBar), written for this project:
 * the bar an Indicator draws under its selected tab.
 */
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

    /** Draws the bar for the tab spanning left..right in an indicator of the given height. */
    void draw(Canvas canvas, int left, int right, int height);
}
