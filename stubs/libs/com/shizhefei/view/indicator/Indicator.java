/*
 * Stand-in for the shizhefei ViewPagerIndicator library (Indicator), written for this project from
 * its callers: a row of tabs with a scroll bar under the selected one.
 */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    /** Rebuilds the tabs from the adapter; the first tab is selected. */
    void setAdapter(IndicatorAdapter adapter);

    /** Told when the user taps a tab. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Selects a tab without telling the item listener. */
    void setCurrentItem(int position);

    /** Follows the pages while they are dragged: moves the bar and the tab transitions. */
    void onPageScrolled(int position, float positionOffset);

    interface OnTransitionListener {
        /** selectPercent is 1 for the selected tab, 0 for the others, in between while swiping. */
        void onTransition(View tab, int position, float selectPercent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    interface IndicatorAdapter {
        int getCount();

        View getViewForTab(int position, View convertView, ViewGroup container);
    }
}
