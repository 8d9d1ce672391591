/*
 * Shows one monitoring point's detail under two tabs, an overview and a report. onCreate reads the
 * point's name, id and device name from the intent, builds the tab strip, then starts two requests
 * with this activity as the listener. onSucceed stores each raw response body in md or mi, chosen
 * by the request's what code. Only when both are non-null does it attach the pager adapter, and
 * each page fragment then gets md, mi and devName in its arguments. No pages are shown until both
 * responses have succeeded.
 */
package com.jalvizo.openmonitor.pagers.monitorpagers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.utils.UI;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

/**
 * 监测点详情页面
 */
public class MonitorDetailActivity extends AppCompatActivity implements OnResponseListener<String> {
    IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflater;
    String TAG = "MonitorDetailActivity";
    String md;
    String mi;
    String monitorName;
    String devName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitordetail);
        Intent intent = getIntent();
        monitorName = intent.getExtras().getString("monitorName");
        // monitorId is used only for the two requests and is not kept in a field.
        String monitorId = intent.getExtras().getString("monitorId");
        devName = intent.getExtras().getString("devName");
        // init runs before the requests so that indicatorViewPager already exists when onSucceed
        // sets its adapter.
        init();
        HttpConnection.getMonitorDetail(monitorId, this);    //获取监测点详情
        HttpConnection.getMonitorIndicator(monitorId, this);
    }

    private void init() {
        Indicator indicator = (Indicator) findViewById(R.id.indicator_child3);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_child3);

        TextView tv_monitor_detail = (TextView)findViewById(R.id.tv_monitor_detail);
        tv_monitor_detail.setText(monitorName);

        ImageView iv_mordetail_back = (ImageView) findViewById(R.id.mordetail_back);
        LinearLayout ll_mordetail_back = (LinearLayout) findViewById(R.id.ll_mordetail_back);

        // Pressing dims the back arrow to 40% opacity, and releasing restores it and closes the
        // screen. Returning true claims the gesture, so the ACTION_UP event reaches this listener.
        ll_mordetail_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iv_mordetail_back.setAlpha((float) 0.4);
                        break;
                    case MotionEvent.ACTION_UP:
                        iv_mordetail_back.setAlpha(1);
                        finish();
                        break;

                }
                return true;
            }
        });


        int selectColor = getResources().getColor(R.color.tab_top_text_2);
        int unSelectColor = getResources().getColor(R.color.tab_top_text_1);
        // Selected and unselected tab text share size 14 and differ only in color.
        indicator.setOnTransitionListener(new OnTransitionTextListener(14, 14, selectColor, unSelectColor));

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        int p = UI.dip2px(2);
        // Bar width scales App.getW() by 100/750 using integer division; a value of 1080 gives
        // 108000 / 750 = 144 pixels.
        int w = App.getW() * 100 / 750;
        indicatorViewPager.setIndicatorScrollBar(new ColorBar(getApplicationContext(), Color.parseColor("#26b8a3"), p, w));
        // Kept in a field for MyAdapter, which inflates the tab views with it.
        inflater = LayoutInflater.from(getApplicationContext());

        Log.i(TAG, "成功加载界面！");

    }

    /**
     * ViewPager适配器
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Two entries, so the pager has two pages: position 0 builds the summary fragment and any
         * other position builds the report.
         */
        private String[] tabNames = {"概述", "报告"};

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }


        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            // The root of R.layout.tab_top is cast straight to TextView, so that layout's root
            // must be a TextView.
            TextView textView = (TextView) convertView;
            textView.setText(tabNames[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Both fragments get the same bundle. md and mi are the raw response strings, and both
            // are non-null because the adapter is set only after both arrive.
            Bundle bundle = new Bundle();
            bundle.putString("md", md);
            bundle.putString("mi", mi);
            bundle.putString("devName", devName);
            if (position == 0) {    //概述

                MonitorDetailSummary monitorDetailSummary = new MonitorDetailSummary();

                monitorDetailSummary.setArguments(bundle);
                return monitorDetailSummary;
            } else {               //报告
                MonitorDetailReport monitorDetailReport = new MonitorDetailReport();
                monitorDetailReport.setArguments(bundle);
                return monitorDetailReport;
            }

        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == HttpConnection.MONITOR_DETAIL) {
            md = response.get();
            Log.i(TAG, "成功获取监测点详情！" + "+ md" + md);
        } else if (what == HttpConnection.MONITOR_INDICATOR) {
            mi = response.get();
            Log.i(TAG, "成功获取监测点指标数据！" + " + mi" + mi);
        }
        // The two responses can arrive in either order, and this check runs after each one, so
        // whichever arrives second triggers setting the adapter.
        if (md != null && mi != null) {
            indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
            Log.i(TAG, "数据获取完成!");
        }

    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
    }

    @Override
    public void onFinish(int what) {

    }


}
