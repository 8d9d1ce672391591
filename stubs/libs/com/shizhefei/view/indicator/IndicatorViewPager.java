/*
 * Stand-in for the shizhefei ViewPagerIndicator library (IndicatorViewPager), written for this
 * project from its callers: joins an Indicator to a ViewPager so that a tapped tab shows its page
 * and a swiped page selects its tab.
 */
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class IndicatorViewPager {

    private final Indicator indicator;
    private final ViewPager viewPager;

    public IndicatorViewPager(final Indicator indicator, final ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }

    /** Each adapter builds its own pages; the pages of the previous adapter are removed. */
    public void setAdapter(IndicatorPagerAdapter adapter) {
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicator.setAdapter(adapter);
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        indicator.setCurrentItem(item);
    }

    public void setIndicatorScrollBar(ScrollBar scrollBar) {
        indicator.setScrollBar(scrollBar);
    }

    /** Gives the tabs (getCount, getViewForTab) and the pages. */
    public interface IndicatorPagerAdapter extends Indicator.IndicatorAdapter {
        PagerAdapter getPagerAdapter();
    }

    /**
     * Pages are fragments from getFragmentForPage. Like FragmentStatePagerAdapter, a page is
     * created per adapter and removed when the pager drops it, and the shown page gets
     * setUserVisibleHint(true), the others false.
     */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {

        private final PagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
