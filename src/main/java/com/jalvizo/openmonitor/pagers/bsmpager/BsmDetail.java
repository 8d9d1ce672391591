/*
 * Shows one business of the LogicTreeOverView reply: its name and state, health, usability and
 * busy rings, its resources and warning counts, and the list of its reports. It is the way into
 * the business screens: the rings open HealthDetail, UsableActivity and BusyActivity, the tree row
 * opens BSList and a report row opens BsmAnalyze at that report.
 */
package com.jalvizo.openmonitor.pagers.bsmpager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.BsmBottom;
import com.jalvizo.openmonitor.domain.BusinessTree;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.pagers.bsmpager.bslTree.BSList;
import com.jalvizo.openmonitor.pagers.bsmpager.busy.BusyActivity;
import com.jalvizo.openmonitor.pagers.bsmpager.healthdetail.HealthDetail;
import com.jalvizo.openmonitor.pagers.bsmpager.usable.UsableActivity;
import com.jalvizo.openmonitor.utils.UI;
import com.jalvizo.openmonitor.view.HorizontalChart;
import com.jalvizo.openmonitor.view.RoundProgressBar;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

/**
 * 业务拓扑详情
 */
public class BsmDetail extends AppCompatActivity {

    /**
     * Raw JSON of the whole BusinessTree reply as it came in the intent; it is kept so that it can
     * be passed on unchanged to BSList.
     */
    private String mBsmMsg;
    /**
     * Index of the shown business in that reply's data; 0 when the extra is missing.
     */
    private int mPosition;
    private BusinessTree.BsmDetail mBsm;

    /**
     * Filled by the getLogicReport reply; mReportMsg shows the empty or failure text in place of
     * the rows.
     */
    private LinearLayout mReports;
    private TextView mReportMsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsm_detail);
        Intent intent = getIntent();
        mBsmMsg = intent.getStringExtra("bsmMsg");
        mPosition = intent.getIntExtra("position", 0);
        // Requires bsmMsg to hold a BusinessTree whose data has an entry at position; the whole
        // list is parsed to take that one entry.
        mBsm = new Gson().fromJson(mBsmMsg, BusinessTree.class).data.get(mPosition);

        initView();
        initClick();
        // Sent last, because the reply listener writes to mReports and mReportMsg, which initView
        // has found by this point.
        HttpConnection.getLogicReport(mBsm.id, new MyResponseListener());
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_bsm_detail_title)).setText(mBsm.mxlabel);

        TextView state = (TextView) findViewById(R.id.tv_bsm_detail_state);
        // States are grouped as on the overview grid: 0–1 normal, 2 danger, 3–4 fault, and
        // anything else such as 5 is unknown in grey.
        switch (mBsm.state) {
            case 0:
            case 1:
                state.setText("正常");
                state.setTextColor(Color.parseColor("#3db58d"));
                break;
            case 2:
                state.setText("危险");
                state.setTextColor(Color.parseColor("#f2ab07"));
                break;
            case 3:
            case 4:
                state.setText("故障");
                state.setTextColor(Color.parseColor("#f10b00"));
                break;
            default:
                state.setText("未知");
                state.setTextColor(Color.parseColor("#a6a6a6"));
                break;
        }
        ((TextView) findViewById(R.id.tv_bsm_detail_busy)).setText(mBsm.isbusy == 1 ? "繁忙" : "空闲");

        setRing(R.id.rpb_bsm_detail_health, mBsm.health);
        setRing(R.id.rpb_bsm_detail_usable, mBsm.usability);
        setRing(R.id.rpb_bsm_detail_busy, mBsm.busy);

        // one row per resource type
        LinearLayout resources = (LinearLayout) findViewById(R.id.ll_bsm_detail_resources);
        // Without resources the section is left empty.
        if (mBsm.resources != null) {
            for (BusinessTree.Resources r : mBsm.resources) {
                TextView tv = newRow();
                tv.setText(r.type + "：共" + r.count + "，正常" + r.good + "，危险" + r.warnning
                        + "，故障" + r.error + "，禁用" + r.disable + "，无状态" + r.nostate);
                resources.addView(tv);
            }
        }

        // warning counts on the chart's rows by level: 故障 (3, 4) on 关键, 危险 (2) on 重要, the rest on 普通
        HorizontalChart chart = (HorizontalChart) findViewById(R.id.hc_bsm_detail_warning);
        // With no warnings the chart is never given counts and keeps whatever it shows by default.
        if (mBsm.warnning != null && mBsm.warnning.size() > 0) {
            int[] counts = new int[3];
            for (BusinessTree.WarnningMsg w : mBsm.warnning) {
                // For example, warnings at level 3 ×2, level 4 ×1, level 2 ×1 and level 1 ×4 give
                // counts {3, 1, 4}; levels outside 2–4, such as 0 or 5, also go to the last slot.
                counts[w.level == 3 || w.level == 4 ? 0 : w.level == 2 ? 1 : 2] += w.count;
            }
            chart.setColumnNum(counts);
            // Redraws the chart with the new counts.
            chart.invalidate();
        }

        mReports = (LinearLayout) findViewById(R.id.ll_bsm_detail_reports);
        mReportMsg = (TextView) findViewById(R.id.tv_bsm_detail_report_msg);
    }

    /**
     * The progress is always set, but the animation starts only for a value above 0, so a zero
     * value leaves the ring empty without animating it.
     */
    private void setRing(int viewId, int value) {
        RoundProgressBar ring = (RoundProgressBar) findViewById(viewId);
        ring.setProgress(value);
        if (value > 0) {
            ring.startProgress();
        }
    }

    /**
     * Common style for resource and report rows; the padding of 8 dp is converted to pixels by
     * UI.dip2px.
     */
    private TextView newRow() {
        TextView tv = new TextView(this);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(14);
        int p = UI.dip2px(8);
        tv.setPadding(p, p, p, p);
        return tv;
    }

    private void initClick() {
        findViewById(R.id.ll_bsm_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each ring opens its own screen, passing only the business id.
        findViewById(R.id.rpb_bsm_detail_health).setOnClickListener(new OpenById(HealthDetail.class));
        findViewById(R.id.rpb_bsm_detail_usable).setOnClickListener(new OpenById(UsableActivity.class));
        findViewById(R.id.rpb_bsm_detail_busy).setOnClickListener(new OpenById(BusyActivity.class));
        findViewById(R.id.tv_bsm_detail_tree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BSList gets the same two extras this screen read, so it can parse the same
                // business out of the full reply.
                Intent intent = new Intent(BsmDetail.this, BSList.class);
                intent.putExtra("bsmMsg", mBsmMsg);
                intent.putExtra("position", mPosition);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts a screen that takes the business id as "id".
     */
    private class OpenById implements View.OnClickListener {
        private final Class<?> target;

        OpenById(Class<?> target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(BsmDetail.this, target);
            intent.putExtra("id", mBsm.id);
            startActivity(intent);
        }
    }

    /**
     * Reply of getLogicReport: the report items, one row each; row i opens BsmAnalyze at page i.
     */
    private class MyResponseListener implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // A null body is treated like an empty reply and shows the no-report text.
            String s = response.get();
            BsmBottom bottom = s == null ? null : new Gson().fromJson(s, BsmBottom.class);
            // Old rows are cleared first so that a repeated reply does not stack its rows below
            // earlier ones.
            mReports.removeAllViews();
            if (bottom == null || bottom.data == null || bottom.data.size() == 0) {
                mReportMsg.setText("暂无报告");
                mReportMsg.setVisibility(View.VISIBLE);
                return;
            }
            mReportMsg.setVisibility(View.GONE);
            for (int i = 0; i < bottom.data.size(); i++) {
                // A per-row copy of i, so that each click listener keeps its own report index.
                final int index = i;
                TextView tv = newRow();
                tv.setText(bottom.data.get(i).title);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BsmDetail.this, BsmAnalyze.class);
                        intent.putExtra("id", mBsm.id);
                        // The index is the row's place in the reply's order, and BsmAnalyze opens
                        // at that page.
                        intent.putExtra("position", index);
                        startActivity(intent);
                    }
                });
                mReports.addView(tv);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only the message is shown on failure; any rows from an earlier reply are left in
            // place.
            mReportMsg.setText("访问网络失败！");
            mReportMsg.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish(int what) {
        }
    }
}
