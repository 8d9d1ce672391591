package com.jalvizo.openmonitor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that keeps its horizontal swipes from the parents (the drawer of MySlidingMenu),
 * except a swipe to the right on the first page, which is left to the drawer so it can open.
 */
public class MyViewPager extends ViewPager {

    private float downX;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // After super, which asks the parents to keep off once the pager drags
        if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() > downX && !canScrollHorizontally(-1)) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }
}
