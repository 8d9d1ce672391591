/*
 * Stand-in for the shizhefei ViewPagerIndicator library (FixedIndicatorView), written for this
 * project from its callers: the tabs share the width equally.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemSelectedListener;
    private int current;
    /** Tab under the bar and how far (0..1) the bar has moved towards the next tab. */
    private int scrollPosition;
    private float scrollOffset;
    /** False when a ScrollIndicatorView sizes the tabs itself. */
    boolean equalWidth = true;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        updateTabs();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        // The old tab views are handed back as convertView
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, i < old.size() ? old.get(i) : null, this);
            LayoutParams lp = equalWidth ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(position);
                    }
                }
            });
        }
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int position) {
        current = position;
        scrollPosition = position;
        scrollOffset = 0;
        updateTabs();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (transitionListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                float percent = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
                transitionListener.onTransition(getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == current);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i, i == current ? 1 : 0);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition < 0 || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
            View next = getChildAt(scrollPosition + 1);
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        scrollBar.draw(canvas, (int) left, (int) right, getHeight());
    }
}
