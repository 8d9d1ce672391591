/*
 * Shows busy-time statistics for one logic group as a bar chart. onCreate reads the id extra,
 * binds the views and sends one request. MyResponseListener turns the JSON reply into parallel
 * label and value arrays for Histogram_Busy, or shows a message when there is no data or the
 * request fails. Tapping a bar opens a small popup above the touch point with its value and name,
 * and the popup closes after one second. The back area dims its icon while pressed and closes the
 * screen on release.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.busy;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.utils.UI;
import com.jalvizo.openmonitor.view.Histogram_Busy;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * 忙时统计Activity
 */
public class BusyActivity extends AppCompatActivity {

    private static final String TAG = "BusyActivity";
    private LinearLayout mBack;
    private ImageView mImageView;
    private LinearLayout mHavaData;
    private LinearLayout mNoData;
    private TextView mTvNodata;
    private Histogram_Busy mHistoGram;
    private String mId;//逻辑透视图id号
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.busyactivity);

        // The id extra is the only input and is passed unchanged to getLogicGetBusyInfo.
        mId = getIntent().getStringExtra("id");
        initView();
        initData();
        initClick();

    }

    private void initData() {

        HttpConnection.getLogicGetBusyInfo(mId, new MyResponseListener());
    }

    private void initClick() {
        // Returning true consumes ACTION_DOWN, which lets the listener receive the matching
        // ACTION_UP that restores the alpha and finishes.
        mBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mImageView.setAlpha(0.4f);
                        break;

                    case MotionEvent.ACTION_UP:
                        mImageView.setAlpha(1f);
                        finish();
                        break;
                }

                return true;
            }
        });


    }

    private void initView() {

        mBack = (LinearLayout) findViewById(R.id.ll_busy_detail_back);
        mImageView = (ImageView) findViewById(R.id.busy_detail_back);

        mHavaData = (LinearLayout) findViewById(R.id.ll_busy_havedata);
        mNoData = (LinearLayout) findViewById(R.id.ll_busy_NoData);
        mTvNodata = (TextView) findViewById(R.id.busy_home_tv_noData);

        mHistoGram = (Histogram_Busy) findViewById(R.id.hg_busy_chart);
    }

    class MyResponseListener implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {



        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response != null) {
                Log.e(TAG, response.get());
                String result = response.get();
                // Only a body containing the text "success" is parsed; any other reply leaves the
                // screen unchanged.
                if (result.contains("success")) {
                    BusyDataBean busyDataBean = new Gson().fromJson(result, BusyDataBean.class);
                    List<BusyDataBean.DataBean> data = busyDataBean.data;
                    if (data == null) {
                        mHavaData.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                        mTvNodata.setText("暂无数据");
                    } else {

                        mHavaData.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);

                        // Values are written in reverse order while names keep the data order: for
                        // values 10, 20, 30 named A, B, C, yTitle becomes "30","20","10" and
                        // xTitle becomes "A","B","C".
                        String[] yTitle = new String[busyDataBean.data.size()];
                        final String[] xTitle = new String[busyDataBean.data.size()];

                        for (int i = 0; i < busyDataBean.data.size(); i++) {
                            yTitle[busyDataBean.data.size() - 1 - i] = "" + busyDataBean.data.get(i).value;
                            xTitle[i] = busyDataBean.data.get(i).name;
                        }

                        // Count, values and labels all come from the same list, so the three
                        // inputs given to the chart agree in length.
                        mHistoGram.setNum(busyDataBean.data.size());
                        mHistoGram.setData(yTitle);
                        mHistoGram.setxTitleString(xTitle);
                        mHistoGram.setOnChartClickListener(new Histogram_Busy.OnChartClickListener() {
                            @Override
                            public void onClick(final int position, final float rawX, final float rawY, final float value) {

                                //定义PopupWindow的文本显示
                                View contentView = View.inflate(App.getContext(), R.layout.popupwindow, null);
                                TextView textView = (TextView) contentView.findViewById(R.id.main_tv);
                                // The listener's position is used minus one, so it is treated as
                                // starting at 1: position 1 shows the first name.
                                textView.setText(value + "%" + "\n" + xTitle[position - 1]);

                                // The popup is 8 by 4 units of dip2px(9), and the final true makes
                                // it focusable.
                                mPopupWindow = new PopupWindow(contentView, UI.dip2px(9) * 8, UI.dip2px(9) * 4, true);
                                //设置touch的
                                mPopupWindow.setTouchable(true);

                                // showAsDropDown places the popup below the chart. The x offset
                                // centres it on the touch by subtracting half its width and adding
                                // 10. The y offset climbs back by the chart height to the touch
                                // point, then up by the popup height and 5 more, leaving the popup
                                // just above the finger.
                                mPopupWindow.showAsDropDown(mHistoGram, (int) (rawX - UI.dip2px(9) * 8 / 2 + 10.0F), (int) (-mHistoGram.getHeight() + rawY - UI.dip2px(9) * 4 - 5.0F));

                                // Each tap replaces mPopupWindow, and the delayed runnable
                                // dismisses whichever popup the field holds one second later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPopupWindow.dismiss();
                                    }
                                }, 1000L);
                            }
                        });

                    }

                }

            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            // Any failure hides the chart and shows the network error text; no retry is made.
            mHavaData.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
            mTvNodata.setText("网络异常，请稍后重试");

        }

        @Override
        public void onFinish(int what) {

        }
    }
}
