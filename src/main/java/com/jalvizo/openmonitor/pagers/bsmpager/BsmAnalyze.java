/*
 * Fetches a business topology's report by id and shows each statistic as a line chart page in a
 * ViewPager, with a row of gray dots and a sliding black dot as the page indicator. onCreate reads
 * the id and start position from the Intent, binds views and sends the request. MyRequestListener
 * parses the JSON into mBsmReportBean, which createDot turns into dots and a pager adapter before
 * jumping to the clicked page. Each page's instantiateItem calls createChart, which keeps at most
 * the last six history points, derives the y-axis ceiling and hands series building to setData and
 * styling to setLegend, setMinLine and setMaxLine. initEvent measures the dot spacing after layout
 * and moves the black dot and the title as pages scroll.
 */
package com.jalvizo.openmonitor.pagers.bsmpager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.utils.StringUtil;
import com.jalvizo.openmonitor.utils.UI;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务拓朴详情-查看报告-分析
 */
public class BsmAnalyze extends AppCompatActivity {
    private static final String TAG = "BsmAnalyze";
    private String mBusId;//业务拓扑图Id
    private int mClickPosition;//记录第几个ViewPager
    /**
     * Parsed server response; it is null until onSucceed runs, and both setData and the page
     * scroll listener read it, so they depend on a successful response.
     */
    private BsmReportBean mBsmReportBean;

    private TextView mTitle;
    private LinearLayout mBack, mPointContainer;
    /**
     * Chart of the page currently being built, not the visible page: createChart reassigns it for
     * every page before setData and setLegend use it.
     */
    private LineChart mChart;
    private ViewPager mViewPager;
    /**
     * Pixel gap between the left edges of the first two dots, measured once after layout; it stays
     * 0 with fewer than two pages, which pins the black dot at margin 0 while scrolling.
     */
    public int distance;//计算小点移动距离
    private View mBlackDot;
    private String[] mImgs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyze);
        Intent intent = getIntent();
        mBusId = intent.getStringExtra("id");
        // Falls back to page 0 when the caller passes no position.
        mClickPosition=intent.getIntExtra("position",0);
        // initView runs first because everything after it uses the bound views.
        initView();
        initData();
        initClick();


    }

    private void initData() {
        // Asks for every report statistic of mBusId; the result arrives through MyRequestListener.
        HttpConnection.getLogicAllReportInfo(mBusId, new MyRequestListener());
    }

    /**
     * 创建小点和ViewPager
     *
     * @param data
     */
    private void createDot(final List<BsmReportBean.StatisticData> data) {
        mBlackDot.setVisibility(View.VISIBLE);
        //动态添加小点
        for (int i = 0; i < data.size(); i++) {
            View grayDot = new View(getApplicationContext());
            grayDot.setBackgroundResource(R.drawable.shape_gray_circle);
            int size = UI.dip2px(7);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i != 0) params.leftMargin = 10;
            grayDot.setLayoutParams(params);
            mPointContainer.addView(grayDot);
        }

        //初始化图表ViewPager
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = View.inflate(App.getContext(), R.layout.bsm_analyse_item, null);
                createChart(view, data, position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return object == view;
            }
        });
        //viewpaper的监听
        initEvent(data.size());
    }

    /**
     * 创建图表
     *
     * @param view
     * @param data
     */
    private void createChart(View view, List<BsmReportBean.StatisticData> data, int position) {

        List<BsmReportBean.StatisticData.HistoryData> historydata = data.get(position).historydata;

        // A statistic without history leaves its page as the bare inflated layout with no chart
        // configured.
        if (historydata == null) {
            return;
        }

        /*x轴标签*/
        final String[] xLabel = new String[historydata.size() > 6 ? 6 : historydata.size()];
        /*y轴数据*/
        float[] yMaxData = new float[historydata.size() > 6 ? 6 : historydata.size()];
        float[] yAvaData = new float[historydata.size() > 6 ? 6 : historydata.size()];

        // Tracks the largest max among the shown points; starting at 0 means data whose max values
        // are all zero or negative leaves it at 0.
        float temp = 0;
        if (historydata.size() > 6) {
            //只显示最新的6个值
            int j = historydata.size() - 6;
            int i = 0;
            for (; j < historydata.size(); j++, i++) {
                // max and avg arrive as strings; a null or non-numeric value throws
                // NumberFormatException or NullPointerException here.
                if (temp < Float.parseFloat(historydata.get(j).max)) {
                    temp = Float.parseFloat(historydata.get(j).max);
                }
                //让坐标标签只显示时分
                xLabel[i] = StringUtil.parseTime(historydata.get(j).time);//只保留时分
                yMaxData[i] = Float.parseFloat(historydata.get(j).max);
                yAvaData[i] = Float.parseFloat(historydata.get(j).avg);


            }
        } else {
            int i = 0;
            for (int j = 0; j < historydata.size(); j++, i++) {
                if (temp < Float.parseFloat(historydata.get(j).max)) {
                    temp = Float.parseFloat(historydata.get(j).max);
                }
                //让坐标标签只显示时分
                xLabel[i] = StringUtil.parseTime(historydata.get(j).time);//只保留时分
                yMaxData[i] = Float.parseFloat(historydata.get(j).max);
                yAvaData[i] = Float.parseFloat(historydata.get(j).avg);


            }

        }

        // Headroom above the peak: a peak of 40 gives an axis top of 60.
        temp = (float) (temp * 1.5);//动态加载高度

        if ("网络流量".equals(data.get(position).title)) {
            // For the network traffic title the ceiling is rounded to two decimals and raised to 2
            // when below 1, e.g. a peak of 0.3 becomes 0.45 and then 2.
            temp = (float) (Math.round(temp * 100) / 100d);
            if (temp < 1) {
                temp = 2;
            }
        } else if (data.get(position).title.contains("率")) {
            if (temp > 100) {
                temp = 100;
            }
        }

        // The chart lives in this page's inflated layout; assigning mChart first lets setData and
        // setLegend below act on this page.
        mChart = (LineChart) view.findViewById(R.id.bsm_analyse_linechart);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("暂无数据");
        // enable touch gestures
        mChart.setTouchEnabled(false);
        mChart.setDragDecelerationFrictionCoef(0.9f);
        // enable scaling and dragging
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);//无网格背景
        mChart.setHighlightPerDragEnabled(false);
        mChart.setPinchZoom(true);
        // set an alternative background color
        mChart.setBackgroundColor(Color.WHITE);

        // Builds the average and maximum series from the trimmed arrays, then animates the x
        // direction over 2500 ms.
        setData(xLabel, yMaxData, yAvaData ,position);
        mChart.animateX(2500);
        //图例
        setLegend(data, position);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(10);
        xAxis.setAxisLineColor(Color.parseColor("#dbdde4"));


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.rgb("#000000"));
        leftAxis.setAxisLineColor(Color.alpha(0));
        // A zero ceiling, when no shown max is positive, falls back to a 0 to 10 range so the axis
        // still has a span.
        if (temp == 0) {
            leftAxis.setAxisMaxValue(10f);
        } else {
            leftAxis.setAxisMaxValue(temp);
        }
        leftAxis.setAxisMinValue(0f);

        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(false);

        leftAxis.setGridColor(Color.parseColor("#dbdde4"));//网格颜色

        // The right axis mirrors the left axis range but its text and line are transparent, so
        // only the left scale shows.
        YAxis rightAxis = mChart.getAxisRight();
        //设置为百分比方式
        if ("网络流量".equals(data.get(position).title)) {
            // The two-decimal percent format applies only to the hidden right-axis labels of the
            // traffic chart.
            rightAxis.setValueFormatter(new PercentFormatter(new DecimalFormat("#0.00")));//设置百分比的格式
        }
        rightAxis.setTextColor(Color.alpha(0));
        rightAxis.setAxisLineColor(Color.alpha(0));
        if (temp == 0) {
            rightAxis.setAxisMaxValue(10f);
        } else {
            rightAxis.setAxisMaxValue(temp);
        }
        rightAxis.setAxisMinValue(0f);

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);

        rightAxis.setGranularityEnabled(false);
    }

    /**
     * 设置图例
     *
     * @param data
     * @param position
     */
    private void setLegend(List<BsmReportBean.StatisticData> data, int position) {
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        l.setForm(Legend.LegendForm.SQUARE);
        // Known metric titles get a visible legend naming both series; any other title gets a
        // custom legend with transparent colors, empty labels and zero text size, which hides it.
        if ("CPU使用率".equals(data.get(position).title) || "cpu使用率".equals(data.get(position).title)
                || "内存使用率".equals(data.get(position).title) || "网络流量".equals(data.get(position).title)
                || "磁盘IO".equals(data.get(position).title) || "磁盘使用率".equals(data.get(position).title)
                || "TCP连接数".equals(data.get(position).title) || "Tcp连接数".equals(data.get(position).title)) {
            l.setTextSize(12f);
        } else {
            l.setTextSize(0f);
            l.setTextColor(Color.parseColor("#00FFFFFF"));
            l.setCustom(new int[]{Color.parseColor("#00FFFFFF"), Color.parseColor("#00FFFFFF")}, new String[]{"", ""});
        }
    }


    /**
     * yMinValue receives the average array from createChart; all three arrays must have xValue's
     * length, since every loop indexes by it.
     */
    private void setData(String[] xValue, float[] yMaxValue, float[] yMinValue,int position) {

        ArrayList<String> xValuess = new ArrayList<String>();
        for (int i = 0; i < xValue.length; i++) {
            // x轴显示的数据
            xValuess.add(xValue[i] + "");
        }

        // y轴的数据
        ArrayList<Entry> yMinValues = new ArrayList<Entry>();
        for (int i = 0; i < xValue.length; i++) {
            float val = yMinValue[i];
            // Entry(value, i) ties point i to x label i.
            yMinValues.add(new Entry(val, i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yMinValues, "平均值");

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        //根据标题改变折线颜色
        if ("CPU使用率".equals(mBsmReportBean.data.get(position).title) || "cpu使用率".equals(mBsmReportBean.data.get(position).title)) {
            setMinLine(set1, ColorTemplate.rgb("#aaa13f"), Color.parseColor("#aaa13f"), Color.parseColor("#ffaaa13f"), R.drawable.fade_cpu_use);
        } else if ("内存使用率".equals(mBsmReportBean.data.get(position).title)) {
            setMinLine(set1, ColorTemplate.rgb("#e7e0a9"), Color.parseColor("#e7e0a9"), Color.parseColor("#ffe7e0a9"), R.drawable.fade_memory_use);
        } else if ("网络流量".equals(mBsmReportBean.data.get(position).title)) {
            setMinLine(set1, ColorTemplate.rgb("#aa6a3f"), Color.parseColor("#aa6a3f"), Color.parseColor("#ffaa6a3f"), R.drawable.fade_net_flow);
        } else if ("磁盘IO".equals(mBsmReportBean.data.get(position).title)) {
            setMinLine(set1, ColorTemplate.rgb("#a9e0e7"), Color.parseColor("#a9e0e7"), Color.parseColor("#ffa9e0e7"), R.drawable.fade_disk_io);
        } else if ("磁盘使用率".equals(mBsmReportBean.data.get(position).title)) {
            setMinLine(set1, ColorTemplate.rgb("#4295a7"), Color.parseColor("#4295a7"), Color.parseColor("#ff4295a7"), R.drawable.fade_disk_use);
        } else if ("TCP连接数".equals(mBsmReportBean.data.get(position).title) || "Tcp连接数".equals(mBsmReportBean.data.get(position).title)) {
            setMinLine(set1, ColorTemplate.rgb("#e7c0a9"), Color.parseColor("#e7c0a9"), Color.parseColor("#ffe7c0a9"), R.drawable.fade_tcp_connect);
        } else {
            // Titles outside the known metrics get a blue average line.
            setMinLine(set1, ColorTemplate.rgb("#a2c6ea"), Color.parseColor("#a2c6ea"), Color.parseColor("#ffa2c6ea"), R.drawable.fade_blue);
        }


        ArrayList<Entry> yMaxValues = new ArrayList<Entry>();
        for (int i = 0; i < xValue.length; i++) {
            float val = (i % 2 == 0) ? yMaxValue[i] : 0;
            yMaxValues.add(new Entry(yMaxValue[i], i));
        }

        LineDataSet set2 = new LineDataSet(yMaxValues, "最大值");
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        if ("CPU使用率".equals(mBsmReportBean.data.get(position).title) || "cpu使用率".equals(mBsmReportBean.data.get(position).title)) {
            setMaxLine(set2, Color.parseColor("#61ca28"));
        } else if ("内存使用率".equals(mBsmReportBean.data.get(position).title)) {
            setMaxLine(set2, Color.parseColor("#cab128"));
        } else if ("网络流量".equals(mBsmReportBean.data.get(position).title)) {
            setMaxLine(set2, Color.parseColor("#a74295"));
        } else if ("磁盘IO".equals(mBsmReportBean.data.get(position).title)) {
            setMaxLine(set2, Color.parseColor("#a9c5e7"));
        } else if ("磁盘使用率".equals(mBsmReportBean.data.get(position).title)) {
            setMaxLine(set2, Color.parseColor("#4270a7"));
        } else if ("TCP连接数".equals(mBsmReportBean.data.get(position).title) || "Tcp连接数".equals(mBsmReportBean.data.get(position).title)) {
            setMaxLine(set2, Color.parseColor("#fda742"));
        } else {
            // Unknown titles draw the maximum series in transparent colors, so only the average
            // line is visible.
            set2.setColor(Color.parseColor("#00FFFFFF"));
            set2.setCircleColor(Color.parseColor("#00FFFFFF"));
            set2.setLineWidth(2f);
            set2.setCircleRadius(3f);
            set2.setFillAlpha(65);
            set2.setDrawCircleHole(true);
            set2.setHighLightColor(Color.rgb(244, 117, 117));
        }


        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        // Both series use the left axis, whose ceiling createChart sets from the max values.
        dataSets.add(set2); // add the datasets
        dataSets.add(set1);

        // create a data object with the datasets
        LineData lineData = new LineData(xValuess, dataSets);
        lineData.setValueTextColor(Color.WHITE);
        // Zero text size hides the per-point value labels.
        lineData.setValueTextSize(0f);
        // set data
        mChart.setData(lineData);
    }

    /**
     * 平均值的样式
     *
     * @param dataSet1
     * @param colorCircle
     * @param colorIn
     * @param fillColor
     */
    private void setMinLine(LineDataSet dataSet1, int colorCircle, int colorIn, int fillColor, int fillDrawble) {
        dataSet1.setColor(colorCircle);
        dataSet1.setCircleColor(colorIn);
        dataSet1.setLineWidth(2f);
        dataSet1.setCircleRadius(3f);
        dataSet1.setFillAlpha(65);
        // 折线下是否封闭(是否需要阴影)
        dataSet1.setDrawFilled(true);
        if (Utils.getSDKInt() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(this, fillDrawble);
            dataSet1.setFillDrawable(drawable);
        } else {
            dataSet1.setFillColor(fillColor);
        }

        //当点击折线显示的十字线颜色
        dataSet1.setHighLightColor(Color.rgb(244, 117, 117));
        dataSet1.setDrawCircleHole(true);
    }

    /***
     * 最大值的样式
     * @param dataSet2
     * @param color
     */
    private void setMaxLine(LineDataSet dataSet2, int color) {
        dataSet2.setColor(color);
        dataSet2.setCircleColor(color);
        dataSet2.setLineWidth(2f);
        dataSet2.setCircleRadius(3f);
        dataSet2.setFillAlpha(65);
        dataSet2.setFillColor(Color.RED);
        dataSet2.setDrawCircleHole(true);
        //当点击折线显示的十字线颜色
        dataSet2.setHighLightColor(Color.rgb(244, 117, 117));
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        //返回
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_bsmdetail_analyse_title);
        mBack = (LinearLayout) findViewById(R.id.ll_bsmdetail_analyse_back);
        mPointContainer = (LinearLayout) findViewById(R.id.bsm_analyse_ll_container);
        mBlackDot = findViewById(R.id.bsm_analyse_black_point);
        mBlackDot = findViewById(R.id.bsm_analyse_black_point);
        mViewPager = (ViewPager) findViewById(R.id.bsm_analyse_viewpager);
    }

    /**
     * Handles the report request; only onSucceed and onFailed do work.
     */
    public class MyRequestListener implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response != null) {
                String result = response.get();
                Log.e("haha", result);
                Gson gson = new Gson();
                try {
                    mBsmReportBean = gson.fromJson(result, BsmReportBean.class);
                } catch (JsonSyntaxException e) {
                    // A body that is not JSON, such as an error page, ends as a failed request does.
                    onFailed(what, null, null, e, response.getResponseCode(), 0);
                    return;
                }
                Log.e("haha", "mBsmReportBean:" + mBsmReportBean);
                // A body without a data field, such as an error body, ends as a failed request does.
                if (mBsmReportBean.data == null) {
                    onFailed(what, null, null, null, response.getResponseCode(), 0);
                    return;
                }
                // createDot must come before setCurrentItem so the adapter exists; position 2, for
                // example, then opens the third chart.
                createDot(mBsmReportBean.data);
                //让ViewPager定位到哪一张图
                mViewPager.setCurrentItem(mClickPosition);

            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // On failure only a toast appears; no dots or pages are created.
            Toast.makeText(App.getContext(), "网络故障，请稍后再试...", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(int what) {

        }
    }

    /**
     * 设置ViewpaperGrid监听器
     * <p/>
     * 根据ViewPager图片设置标题
     *
     * @param pagerCount viewpager的总数量
     */
    private void initEvent(final int pagerCount) {
        // The real dot gap is unknown until layout, so it is measured in a global layout callback;
        // it needs at least two dots to exist.
        mBlackDot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                //布局位置发生改变时回调
                /*刚开始不知道间距，假定取LinearLayout里随便两个小点就行*/
                if (pagerCount > 1) {
                    distance = mPointContainer.getChildAt(1).getLeft() - mPointContainer.getChildAt(0).getLeft();
                    // the pager's first layout scrolled the dot while distance was still 0
                    RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mBlackDot.getLayoutParams();
                    mLayoutParams.leftMargin = distance * mViewPager.getCurrentItem();
                    mBlackDot.setLayoutParams(mLayoutParams);
                }

                mPointContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Places the black dot under the clicked page by an estimate until the gap is measured.
        initBlackDotPosition(mClickPosition);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //可以传递position，positionOffset位置偏移量（百分比）
                //传递偏移像素
                int currentPosition = position % pagerCount;
                // The dot slides in proportion to the swipe: with a 30px gap, position 1 and
                // offset 0.5 give a margin of 45px, halfway between the second and third dots.
                float leftMargin = distance * (currentPosition + positionOffset);
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mBlackDot.getLayoutParams();
                mLayoutParams.leftMargin = Math.round(leftMargin);//四舍五入取整
                mBlackDot.setLayoutParams(mLayoutParams);
                //设置当前title
                mTitle.setText(mBsmReportBean.data.get(currentPosition).title);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化黑点的位置
     *
     * @param clickPosition 点击的第几个viewpaper中的条目
     */
    private void initBlackDotPosition(int clickPosition) {
        // Initial offset estimated as 5dp plus 10px per step: if 5dp is 10px, position 3 gives
        // 60px.
        float point = (UI.dip2px(5) + 10) * clickPosition;

        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mBlackDot.getLayoutParams();
        mLayoutParams.leftMargin = Math.round(point);//四舍五入取整
        mBlackDot.setLayoutParams(mLayoutParams);

    }

}
