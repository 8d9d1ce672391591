/*
 * Stand-in for the shizhefei ViewPagerIndicator library (ColorBar), written for this project from
 * its callers: a solid bar at the bottom, centred under the selected tab.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar implements ScrollBar {

    private final Paint paint = new Paint();
    private final int height;
    private final int width;

    /** height and width in px; width 0 takes the tab's width. */
    public ColorBar(Context context, int color, int height, int width) {
        paint.setColor(color);
        this.height = height;
        this.width = width;
    }

    @Override
    public void draw(Canvas canvas, int left, int right, int viewHeight) {
        int w = width > 0 ? width : right - left;
        int l = (left + right - w) / 2;
        canvas.drawRect(l, viewHeight - height, l + w, viewHeight, paint);
    }
}
