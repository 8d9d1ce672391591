/*
 * Shows the details of one alert picked in the untreated-alert list. The title, time and level
 * come from the launching intent's extras, while the path and state description come from a detail
 * request that is answered in onSucceed. onCreate copies ccu, rid, time and eventLevel into
 * fields, and later both the detail callback and the ignore and dispose actions use them. Ignoring
 * or disposing sends handleWarningMessage with the same ccu and rid, then closes the screen at
 * once without waiting for the reply.
 */
package com.jalvizo.openmonitor.pagers.mainpagers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.WarningDetailInfo;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

/**
 * Passes itself as the response listener for both the detail request and the handling requests.
 */
public class UnTreatedDetailActivity extends AppCompatActivity implements OnResponseListener<String>  {

    @InjectView(R.id.iv_untreated_back)
    ImageView ivUntreatedBack;
    @InjectView(R.id.tv_untreated_title)
    TextView tvUntreatedTitle;
    @InjectView(R.id.tv_untreated_level)
    TextView tvUntreatedLevel;
    @InjectView(R.id.tv_untreated_time)
    TextView tvUntreatedTime;
    @InjectView(R.id.tv_untreated_path)
    TextView tvUntreatedPath;
    @InjectView(R.id.tv_untreated_remark)
    TextView tvUntreatedRemark;
    @InjectView(R.id.tv_untreated_ignore)
    TextView tvUntreatedIgnore;
    /**
     * ccu and rid are the key given to getWarningDetailInfo and handleWarningMessage. Both are
     * copied from the extras in onCreate.
     */
    String ccu;
    int rid;
    String time;//发生时间
    int eventLevel;//告警等级
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_untreateddetail);
        // Has to run after setContentView so the annotated views can be found and the click
        // bindings to onClick can be attached.
        ButterKnife.inject(this);
        //获取上个界面传来的数据
        Intent intent=getIntent();
        // Each extra is read with no fallback for a missing bundle. UntreatedListActivity's item
        // click puts all six keys.
        String morName=intent.getExtras().getString("morName");
        eventLevel=intent.getExtras().getInt("eventLevel");
        time=intent.getExtras().getString("time");
        ccu=intent.getExtras().getString("ccu");
        rid=intent.getExtras().getInt("rid");
        String dealstat=intent.getExtras().getString("dealstat");

        LinearLayout linearLayout= (LinearLayout) findViewById(R.id.ll_untreated_back);
        // Uses a touch listener rather than a click listener. Pressing dims the back icon to 0.4
        // alpha, and lifting restores it and closes the screen. Returning true consumes
        // ACTION_DOWN, which is what lets the view go on to receive the matching ACTION_UP.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        ivUntreatedBack.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivUntreatedBack.setAlpha(1f);
                        UnTreatedDetailActivity.this.finish();
                        break;
                }

                return true;//必须在return时为true
            }
        });
        //标题改变为模块名
        tvUntreatedTitle.setText(morName);


        //获取详细信息
        HttpConnection.getWarningDetailInfo(ccu,rid,this);

        //忽略的下划线
        tvUntreatedIgnore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //只有未处理的告警才有忽略功能
        if (dealstat.equals("已忽略")){
            tvUntreatedIgnore.setVisibility(View.GONE);
        }
    }
    @OnClick({R.id.iv_untreated_back, R.id.tv_untreated_ignore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_untreated_back:
                UnTreatedDetailActivity.this.finish();//活动退栈
                break;
            case R.id.tv_untreated_ignore:
                Log.i("未处理告警详情","忽略告警");
                // Ignore sends code 2, while dispose sends 1. finish() follows straight away, so
                // no result is shown on this screen.
                HttpConnection.handleWarningMessage(ccu,rid,2,this);
                finish();
                break;
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {

        String data=response.get();
        WarningDetailInfo warningDetailInfo =new Gson().fromJson(data, WarningDetailInfo.class);
        //进行设置，路径，时长，状态
        switch (eventLevel){
            case 0:
                tvUntreatedLevel.setText("禁止");
                tvUntreatedLevel.setTextColor(Color.parseColor("#a6a6a6"));
                break;
            case 1:
                tvUntreatedLevel.setText("正常");
                tvUntreatedLevel.setTextColor(Color.parseColor("#3db58d"));
                break;
            case 2:
                tvUntreatedLevel.setText("危险");
                tvUntreatedLevel.setTextColor(Color.parseColor("#edbb45"));
                break;
            case 3:
                tvUntreatedLevel.setText("故障");
                tvUntreatedLevel.setTextColor(Color.parseColor("#eb5d5d"));
                break;
            case 4:
                tvUntreatedLevel.setText("故障");
                tvUntreatedLevel.setTextColor(Color.parseColor("#eb5d5d"));
                break;
            case 5:
                tvUntreatedLevel.setText("禁止");
                tvUntreatedLevel.setTextColor(Color.parseColor("#a6a6a6"));
                break;
        }
        // The time comes from the intent extra, not from the reply.
        tvUntreatedTime.setText(time);
        tvUntreatedPath.setText(warningDetailInfo.getPath());
        tvUntreatedRemark.setText(warningDetailInfo.getStateDescript());
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

    }

    @Override
    public void onFinish(int what) {

    }

    /*处理告警的方法*/
    public void dispose(View view){
        Log.i("未处理告警详情","处理告警");
        HttpConnection.handleWarningMessage(ccu,rid,1,this);
        finish();
    }

}
