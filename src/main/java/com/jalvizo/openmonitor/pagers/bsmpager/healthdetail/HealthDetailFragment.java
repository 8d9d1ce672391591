/*
 * Shows the health breakdown of the monitors under the id passed in the fragment arguments: a pie
 * chart header with per-state counts and percentages, above a list of monitors filtered by state.
 * Loading is a chain of two requests. getPieChartData fetches the state summary into mPieDataBean,
 * and only its success calls getData. The second response is split into four lists by parserData,
 * and then setHeader builds the chart from the summary. Pie slice taps and header row clicks both
 * go through changeList, which uses one shared index order (error 0, warning 1, good 2, no state
 * 3) to pick the list, the slice and the visible count views.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.healthdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.pagers.monitorpagers.MonitorDetailActivity;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HealthDetailFragment extends Fragment {

    private View mView;
    private PieChart mChart;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private HealthDetail mHealthDetailActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mHeader;
    private String mId;
    private String TAG = "HealthDetailFragment";
    private PieDataSet mDataSet;
    private TextView mTvBugCount;
    private TextView mTvBugPercent;
    private PieDataBean mPieDataBean;
    /**
     * True while this fragment has turned the refresh spinner on for its own load. The first
     * request's onStart sets it, and it is cleared when either request fails or when the second
     * request succeeds, so the spinner spans both requests.
     */
    private boolean isRefresh =false;
    private TextView mMTvWaringCount;
    private TextView mMTvWaringPercent;
    private TextView mMTvGoodCount;
    private TextView mMTvGoodPercent;
    private TextView mMTvOrtherPercent;
    private TextView mMTvOrtherCount;
    private LinearLayout mWaring;
    private LinearLayout mGood;
    private LinearLayout mOrther;

    /**
     * Monitors split by status in parserData. They are rebuilt from scratch on every monitor-list
     * response and handed to the adapter by changeList, with errorList shown first.
     */
    private List<HealthListBean> errorList = new ArrayList<HealthListBean>();
    private List<HealthListBean> waringList = new ArrayList<HealthListBean>();
    private List<HealthListBean> goodList = new ArrayList<HealthListBean>();
    private List<HealthListBean> ortherList = new ArrayList<HealthListBean>();
    private MyRecyclerViewAdapter_health mMyadapter;
    private HealthDetailBean mHealthDetailBean;
    /**
     * Second count view for each state. setHeader writes the same number into both views of a
     * pair, and changeList decides which of the two is visible.
     */
    private TextView mMTvBugCount1_1;
    private TextView mMTvWaringCount1;
    private TextView mMTvGoodCount1;
    private TextView mMTvOrtherCount1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = View.inflate(App.getContext(), R.layout.health_detail_fragment, null);
        mHealthDetailActivity = (HealthDetail) getActivity();
        Bundle bundle = getArguments();
        // The id comes only from the arguments set by HealthDetail.changerPager, and both requests
        // need it, so it must be read before initData starts loading.
        mId = bundle.getString("id");
        initView();
        // initData must run before initClick, because initClick registers a listener on the
        // adapter that initData creates.
        initData();
        initClick();
        return mView;
    }

    private void initData() {
        mMyadapter = new MyRecyclerViewAdapter_health();

        // The request is asynchronous, so attaching the adapter right after starting it is fine;
        // the rows arrive only when the second request answers.
        getPieChartData();


        mRecyclerView.setAdapter(mMyadapter);

    }

    public void getPieChartData() {
        HttpConnection.getLogicStateQuery(mId,new MyResponseListener());
    }

    /**
     * Handles the state summary, the first link of the load chain.
     */
    class MyResponseListener implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            // The flag keeps a repeated start from toggling the spinner a second time.
            if(!isRefresh){
                HealthDetailFragment.this.isRefresh = true;
                mSwipeRefreshLayout.setRefreshing(true);
            }

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            final String s = response.get();
            Log.e(TAG, "s:  " + s);
            // A null body ends the chain here: getData never runs, so neither the list nor the
            // header is built.
            if (s != null) {
                try {
                    mPieDataBean = new Gson().fromJson(s, PieDataBean.class);
                } catch (JsonSyntaxException e) {
                    // A body that is not JSON, such as an error page, ends as a failed request does.
                    onFailed(what, null, null, e, response.getResponseCode(), 0);
                    return;
                }
                getData();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Stops the spinner only if this fragment had turned it on.
            if(isRefresh){
                HealthDetailFragment.this.isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onFinish(int what) {

        }
    }

    private void initClick() {


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refreshing swaps in a brand-new HealthDetailFragment with the same id through
                // the host activity, so the reload happens in that instance's onCreateView. This
                // instance is dropped by the replace, and its spinner is stopped at once.
                mHealthDetailActivity.changerPager(new HealthDetailFragment(),mId);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mMyadapter.setOnItemClickListener(new MyRecyclerViewAdapter_health.OnItemClickListener() {
            @Override
            public void onItemClick(int position, HealthListBean mHealthListbean) {
                // The clicked monitor's name, id and device name are passed to
                // MonitorDetailActivity under these extra keys.
                Intent intent = new Intent(App.getContext(), MonitorDetailActivity.class);
                intent.putExtra("monitorName",mHealthListbean.getMonitorname());
                intent.putExtra("monitorId",mHealthListbean.getMONITOR_id());
                intent.putExtra("devName",mHealthListbean.getDevname());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.bshealth_detail_rv);
        mLinearLayoutManager = new LinearLayoutManager(App.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //设置加载刷新动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //下拉刷新控件
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.bshealth_detail_swl);
        //设置下拉刷新小圆圈的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    /**
     * Called only from the summary's onSucceed, so the monitor list is always requested after
     * mPieDataBean has been set.
     */
    public void getData() {
        HttpConnection.getLogicGetAllMonitorinfo(mId,new MyResponseListener_1());
    }

    /**
     * Handles the monitor list, the second link of the chain. Because it runs only after a
     * non-null summary, setHeader normally finds mPieDataBean filled.
     */
    class MyResponseListener_1 implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            String s = response.get();
            Log.e(TAG, "s" + s);
            try {
                mHealthDetailBean = new Gson().fromJson(s, HealthDetailBean.class);
            } catch (JsonSyntaxException e) {
                // A body that is not JSON, such as an error page, ends as a failed request does.
                onFailed(what, null, null, e, response.getResponseCode(), 0);
                return;
            }
            // When the payload is empty or has no data array, the four lists keep their previous
            // contents and the adapter is not updated, but the header is still rebuilt below.
            if(mHealthDetailBean!=null && mHealthDetailBean.getData()!=null){
                Log.e(TAG, "size--" + mHealthDetailBean.getData().size());
                parserData();
                Log.e(TAG, "size" + goodList.size());
                // Error monitors form the initial list, matching the error slice that setHeader
                // pre-selects when nError is above zero.
                mMyadapter.addDatas(errorList);

            }

            // The header is built only after the list arrives, so counts, percentages and chart
            // appear together with the rows.
            setHeader(mRecyclerView);

            if(isRefresh){
                HealthDetailFragment.this.isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // As for the summary, the spinner stops and neither the list nor the header is built.
            if(isRefresh){
                HealthDetailFragment.this.isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onFinish(int what) {

        }
    }

    /**
     * Inflates a fresh header on each call, fills the count pairs and percentage views from
     * mPieDataBean, and wires the four state rows to changeList. It then configures and fills the
     * pie chart and finally hands the header to the adapter. With no summary, the counts keep
     * their layout text, the center shows 0 and the chart has no entries.
     */
    public void setHeader(RecyclerView view) {

         mHeader = View.inflate(App.getContext(), R.layout.health_detail_header, null);
         mChart = (PieChart) mHeader.findViewById(R.id.chart1);
         mTvBugCount = (TextView) mHeader.findViewById(R.id.tv_bug_count);
         mMTvBugCount1_1 = (TextView) mHeader.findViewById(R.id.tv_bug_count_1);
         mTvBugPercent = (TextView) mHeader.findViewById(R.id.tv_bug_percent);
        LinearLayout mError = (LinearLayout) mHeader.findViewById(R.id.error);
        mMTvWaringCount = (TextView) mHeader.findViewById(R.id.tv_waring_count);
        mMTvWaringCount1 = (TextView) mHeader.findViewById(R.id.tv_waring_count_1);
        mMTvWaringPercent = (TextView) mHeader.findViewById(R.id.tv_waring_percent);
        mWaring = (LinearLayout) mHeader.findViewById(R.id.waring);
        mMTvGoodCount = (TextView) mHeader.findViewById(R.id.tv_good_count);
        mMTvGoodCount1 = (TextView) mHeader.findViewById(R.id.tv_good_count_1);
        mMTvGoodPercent = (TextView) mHeader.findViewById(R.id.tv_good_percent);
        mGood = (LinearLayout) mHeader.findViewById(R.id.good);
        mMTvOrtherCount = (TextView) mHeader.findViewById(R.id.tv_ortheer_count);
        mMTvOrtherCount1 = (TextView) mHeader.findViewById(R.id.tv_ortheer_count_1);
        mMTvOrtherPercent = (TextView) mHeader.findViewById(R.id.tv_orther_percent);
        mOrther = (LinearLayout) mHeader.findViewById(R.id.orther);

        if(mPieDataBean!=null){
            mTvBugCount.setText(mPieDataBean.getNError()+"");
            mMTvWaringCount.setText(mPieDataBean.getNWarning()+"");
            mMTvGoodCount.setText(mPieDataBean.getNGood()+"");
            mMTvOrtherCount.setText(mPieDataBean.getNNoState()+"");


            mMTvBugCount1_1.setText(mPieDataBean.getNError()+"");
            mMTvWaringCount1.setText(mPieDataBean.getNWarning()+"");
            mMTvGoodCount1.setText(mPieDataBean.getNGood()+"");
            mMTvOrtherCount1.setText(mPieDataBean.getNNoState()+"");

            // With total 0, the division below is skipped and the percentage views keep their
            // layout text.
            int total = mPieDataBean.getNError()+mPieDataBean.getNWarning()+
                    mPieDataBean.getNGood()+mPieDataBean.getNNoState();

            DecimalFormat df = new DecimalFormat("#.##");
            // 计算百分比，注意total不要为0
            if(total!=0){
                Log.e(TAG,"total"+total+";"+ "getNError/total:"+100*((double)mPieDataBean.getNError())/total+";"+"getNError"+mPieDataBean.getNError());
                // Worked example: nError 1, nWarning 2, nGood 5 and nNoState 0 give total 8 and
                // percentages 12.5%, 25%, 62.5% and 0%. The #.## pattern drops trailing zeros and
                // keeps at most two decimals, so 1 of 3 shows as 33.33%.
                mTvBugPercent.setText(df.format(100*((double)mPieDataBean.getNError())/total)+"%");
                mMTvWaringPercent.setText(df.format(100*((double)mPieDataBean.getNWarning())/total)+"%");
                mMTvGoodPercent.setText(df.format(100*((double)mPieDataBean.getNGood())/total)+"%");
                mMTvOrtherPercent.setText(df.format(100*((double)mPieDataBean.getNNoState())/total)+"%");
            }

        }

         // The indices 0 to 3 follow the same state order as the pie entries, so a row click and a
         // slice tap on the same state end in identical changeList calls.
         mError.setOnClickListener(new MyOnclickListener(0));
         mWaring.setOnClickListener(new MyOnclickListener(1));
         mGood.setOnClickListener(new MyOnclickListener(2));
         mOrther.setOnClickListener(new MyOnclickListener(3));

        mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        // This is the same sum as total above, recomputed so that the center text still gets 0
        // when no summary arrived.
        int total2 = 0;
        if(mPieDataBean!=null){
            total2 = mPieDataBean.getNError()+mPieDataBean.getNGood()+mPieDataBean.getNNoState()
                    +mPieDataBean.getNWarning();
        }
        mChart.setCenterText(generateCenterSpannableText(total2));

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the chart radius, so the slices fill the outer 30% and the
        // translucent circle covers 70% to 78% of the radius.
        mChart.setHoleRadius(70f);
        mChart.setTransparentCircleRadius(78f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        MyListener myListener = new MyListener();
        mChart.setOnChartValueSelectedListener(myListener);

        // Data is set before animateY so the animation has entries to run over. Count 3 yields
        // four blank x labels, one per entry.
        setData(3, 100);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        //图例使用与背景同色的空白条目
        l.setCustom(new int[]{Color.parseColor("#EFEFF4"),Color.parseColor("#EFEFF4"),Color.parseColor("#EFEFF4"),
                Color.parseColor("#EFEFF4")},new String[]{"","","",""});
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        //设置条目之间的间距
        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // Pre-selects the error slice to match errorList being the list shown. The count check
        // keeps an empty slice from being selected.
        if(mPieDataBean!=null){
            if(mPieDataBean.getNError()>0)
                mChart.setCurrentSelected(0,0);
        }

        // The adapter receives the newly inflated header object each time setHeader runs.
        mMyadapter.setHeaderView(mHeader);
    }

    /**
     * Builds four entries with x indices 0 to 3 in state order error, warning, good, no state, the
     * same order that changeList and the header rows use. Without a summary the data set is empty.
     * The count + 1 loop makes one blank x label per index, so count 3 gives exactly four.
     */
    private void setData(int count, float range) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // IMPORTANT: In a PieChart, no values (Entry) should have the same
        // xIndex (even if from different DataSets), since no values can be
        // drawn above each other.

        if(mPieDataBean!=null){
            yVals1.add(new Entry(mPieDataBean.getNError(), 0));
            yVals1.add(new Entry(mPieDataBean.getNWarning(), 1));
            yVals1.add(new Entry(mPieDataBean.getNGood(), 2));
            yVals1.add(new Entry(mPieDataBean.getNNoState(), 3));
        }

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count + 1; i++) {
            xVals.add("");
        }

        // create pie data set
        mDataSet = new PieDataSet(yVals1, "");
        mDataSet.setSliceSpace(3f);
        mDataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slice i takes color i of this list, so with four entries only the first four colors are
        // ever drawn.
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());


        mDataSet.setColors(colors);


        PieData data = new PieData(xVals, mDataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // Color.alpha(1) takes the alpha byte of the int 1, which is 0, so the percentage labels
        // are drawn fully transparent.
        data.setValueTextColor(Color.alpha(1));
        // An angle of 270 starts the first slice, error, at the top of the circle, replacing the 0
        // set earlier in setHeader.
        mChart.setRotationAngle(270);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }public class MyListener implements  OnChartValueSelectedListener{

        @Override
        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The entry's x index is the state index from setData, so a slice tap drives the
                // same list switch as clicking that state's header row.
                Log.e(TAG,"index"+e.getXIndex());
                changeList(e.getXIndex());
        }

        @Override
        public void onNothingSelected() {

        }
    }


    // 给PieChart设置中心文字----监测点总数
    private SpannableString generateCenterSpannableText(int total) {
        // The text is the total, a newline and then four characters, so it is always at least six
        // characters long and span end 6 stays in range. For total 8 the span covers the whole
        // text; for total 120 it covers only the first six characters. A factor of 1f leaves the
        // size unchanged in either case.
        String text =total + "\n" + "个监测点";
        SpannableString s = new SpannableString(text);
        s.setSpan(new RelativeSizeSpan(1f), 0, 6, 0);
        return s;
    }


    /**
     * For each of the four states, shows one view of that state's count pair if the index matches
     * and the other view if not. For the matching state it also hands that state's list to the
     * adapter and selects its slice when its count is above zero. An index outside 0 to 3 only
     * resets every pair. Only the listeners created in setHeader call it, so the header views
     * always exist by then.
     */
    private void changeList(int index) {
        if(index==0){
            mTvBugCount.setVisibility(View.VISIBLE);
            mMTvBugCount1_1.setVisibility(View.GONE);
            mMyadapter.addDatas(errorList);
            if(mPieDataBean!=null){
                if(mPieDataBean.getNError()>0)
                    mChart.setCurrentSelected(0,0);
            }
        }else{
            mTvBugCount.setVisibility(View.GONE);
            mMTvBugCount1_1.setVisibility(View.VISIBLE);
        }
        if(index==1){
            mMTvWaringCount.setVisibility(View.GONE);
            mMTvWaringCount1.setVisibility(View.VISIBLE);
            mMyadapter.addDatas(waringList);
            if(mPieDataBean!=null){
                if(mPieDataBean.getNWarning()>0)
                    mChart.setCurrentSelected(1,0);
            }
        }else{
            mMTvWaringCount.setVisibility(View.VISIBLE);
            mMTvWaringCount1.setVisibility(View.GONE);
        }
        if(index==2){
            mMTvGoodCount.setVisibility(View.GONE);
            mMTvGoodCount1.setVisibility(View.VISIBLE);
            if(mPieDataBean!=null){
                if(mPieDataBean.getNGood()>0)
                    mChart.setCurrentSelected(2,0);
            }
            mMyadapter.addDatas(goodList);
        }else{
            mMTvGoodCount.setVisibility(View.VISIBLE);
            mMTvGoodCount1.setVisibility(View.GONE);
        }
        if(index==3){
            mMTvOrtherCount.setVisibility(View.GONE);
            mMTvOrtherCount1.setVisibility(View.VISIBLE);
            if(mPieDataBean!=null){
                if(mPieDataBean.getNNoState()>0)
                    mChart.setCurrentSelected(3,0);
            }
            mMyadapter.addDatas(ortherList);
        }else{
            mMTvOrtherCount.setVisibility(View.VISIBLE);
            mMTvOrtherCount1.setVisibility(View.GONE);
        }

        // Runs for every index, so the list and chart redraw even when no branch swapped the
        // adapter's data.
        mMyadapter.notifyDataSetChanged();
        mChart.invalidate();

    }

    /**
     * Carries one fixed state index per header row, so all four rows share a single listener
     * class.
     */
    private class MyOnclickListener implements View.OnClickListener{
        private final int index;

        public MyOnclickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            changeList(index);
        }
    }

    /**
     * Clearing first keeps repeated responses from stacking duplicates. Each item is copied into a
     * new HealthListBean with its own VUZHIBAO list and sorted by status: 3 goes to error, 2 to
     * warning, 1 to good, and any other value, such as 0 or 4, to the no-state list.
     */
    private void parserData() {
        errorList.clear();
        waringList.clear();
        goodList.clear();
        ortherList.clear();
        for (int i=0;i<mHealthDetailBean.getData().size();i++){
            HealthListBean mHealthListbean = new HealthListBean();
            mHealthListbean.setDEV_id(mHealthDetailBean.getData().get(i).getDEV_id());
            mHealthListbean.setDevname(mHealthDetailBean.getData().get(i).getDevname());
            mHealthListbean.setGroupname(mHealthDetailBean.getData().get(i).getGroupname());
            mHealthListbean.setLogicgroup_id(mHealthDetailBean.getData().get(i).getLogicgroup_id());
            mHealthListbean.setMONITOR_id(mHealthDetailBean.getData().get(i).getMONITOR_id());
            mHealthListbean.setMonitorname(mHealthDetailBean.getData().get(i).getMonitorname());
            mHealthListbean.setStatus(mHealthDetailBean.getData().get(i).getStatus());
            mHealthListbean.VUZHIBAO = new ArrayList<>();
            mHealthListbean.VUZHIBAO.addAll(mHealthDetailBean.getData().get(i).VUZHIBAO);
            if(mHealthListbean.getStatus()==3){
                errorList.add(mHealthListbean);
            }else if(mHealthListbean.getStatus()==2){
                waringList.add(mHealthListbean);
            }
            else if(mHealthListbean.getStatus()==1){
                goodList.add(mHealthListbean);
            }
            else{
                ortherList.add(mHealthListbean);
            }
        }
    }

}
