/*
 * Shows one handled alert. The title, level and time come from the launching Intent, while the
 * path, state description and any remark come from the server through
 * HttpConnection.getWarningDetailInfo, whose string reply reaches onSucceed because the activity
 * is its own OnResponseListener. Tapping the underlined remark label opens a popup whose submit
 * sends the typed remark with the same ccu and rid, and a later reply with what 7 re-requests the
 * detail. doDispose sends a handle request with code 4 and closes the screen. ccu and rid are read
 * once in onCreate and key every request.
 */
package com.jalvizo.openmonitor.pagers.mainpagers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.WarningDetailInfo;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.utils.UI;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

/**
 * 已处理告警详情界面
 */
public class TreatedDetailActivity extends AppCompatActivity implements OnResponseListener<String> {

    /**
     * Log tag for the remark messages; onSucceed writes the same literal directly instead of using
     * it.
     */
    private static final String TAG = "Treated_ZHANG";

    @InjectView(R.id.iv_treated_back)
    ImageView ivTreatedBack;//返回
    @InjectView(R.id.tv_treated_title)
    TextView tvTreatedTitle;//标题
    @InjectView(R.id.tv_treated_level)
    TextView tvTreatedLevel;//告警级别
    @InjectView(R.id.tv_treated_time)
    TextView tvTreatedTime;//时间
    @InjectView(R.id.tv_treated_path)
    TextView tvTreatedPath;//路径
    @InjectView(R.id.tv_treated_remark)
    TextView tvTreatedRemark;//状态描述
    @InjectView(R.id.tv_treated_beizhu)
    TextView tvTreatedBeizhu;//备注

    @InjectView(R.id.ll_beizhu)
    LinearLayout llBeizhu;//备注
    @InjectView(R.id.tv_treated_bz)
    TextView tvTreatedBz;//备注内容
    @InjectView(R.id.tv_beizhuline)
    TextView tvBeizhuLine;//备注


    /**
     * Level, time, ccu and rid are copied from the Intent extras in onCreate and reused by every
     * later request and by onSucceed, where eventLevel picks the level label.
     */
    int eventLevel;
    String time;
    int rid;
    String ccu;
    /**
     * Holds the text last submitted from the popup, then is overwritten by the remark the server
     * returns in the detail reply.
     */
    String comment;//告警备注


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_treateddetail);
        // Views must be bound before the touch listener and the setText calls below use them.
        ButterKnife.inject(this);

        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching Intent must carry extras;
        // TreatedListActivity supplies morName, eventLevel, time, ccu and rid.
        String morName = intent.getExtras().getString("morName");
        eventLevel = intent.getExtras().getInt("eventLevel");
        time = intent.getExtras().getString("time");
        ccu = intent.getExtras().getString("ccu");
        rid = intent.getExtras().getInt("rid");

        //点击返回按钮
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_treated_back);
        // Returning true consumes the whole gesture, so the back icon dims to 0.4 on ACTION_DOWN
        // and the screen finishes only on ACTION_UP.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivTreatedBack.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivTreatedBack.setAlpha(1f);
                        finish();
                        break;
                }
                return true;
            }
        });

        tvTreatedTitle.setText(morName);
        // The level, time, path and remark views stay empty until the reply to this request
        // arrives in onSucceed.
        HttpConnection.getWarningDetailInfo(ccu, rid, this);

        //设置tvBeizhu的下划线
        tvTreatedBeizhu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


    }

    @OnClick(R.id.tv_treated_beizhu)
    public void onClick(View view) {
        // ButterKnife binds only the remark label to this handler, so the id check always matches.
        if(view.getId() == R.id.tv_treated_beizhu){
            Log.i("已处理告警详情","告警备注");
            showPop();
        }
    }

    /**
     * 告警备注弹出框
     */
    private void showPop() {
        Log.i("备注","备注窗口");
        View popView = View.inflate(getApplicationContext(), R.layout.pop_remark,null);
        // Passing true as the focusable flag lets the EditText inside the popup take keyboard
        // input.
        final PopupWindow popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);//允许触摸
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b6d7a8")));//设置背景颜色
        // The popup is anchored under the path text and shifted down by UI.dip2px(145) pixels.
        popupWindow.showAsDropDown(tvTreatedPath,0, UI.dip2px(145));

        ImageView ivRemarkBack = (ImageView) popView.findViewById(R.id.iv_remark_back);
        final EditText etRemark = (EditText) popView.findViewById(R.id.et_remark);//备注信息编辑框
        TextView tvRemarkSubmit = (TextView) popView.findViewById(R.id.tv_remark_submit);//告警备注提交
        ivRemarkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        tvRemarkSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取备注信息
                comment = String.valueOf(etRemark.getText());
                // An empty remark is not sent, but the popup still closes; either way comment now
                // holds what was typed.
                if( comment!=null && !comment.equals("")){
                    Log.i(TAG,"comment:"+comment);
                    // The reply reaches onSucceed, where a what of 7 triggers a fresh detail
                    // request.
                    HttpConnection.remarkWarningMessage(ccu, rid, comment, TreatedDetailActivity.this);
                }
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A what of 5 is handled as the detail reply: it is parsed into WarningDetailInfo and
        // fills the level, time, path, state description and remark views.
        if (what == HttpConnection.WARNING_DETAIL) {
            Log.i("Treated_ZHANG", "成功提交数据：");
            String resultJsonString = response.get();
            Log.i("Treated_ZHANG", "返回数据 ：" + resultJsonString);
            Gson gson = new Gson();
            WarningDetailInfo result = gson.fromJson(resultJsonString, WarningDetailInfo.class);
            Log.i("Treated_ZHANG", result.toString());

            // The level comes from the Intent, not the reply. For example, eventLevel 4 shares its
            // case with 3 and shows 故障, while values outside 0 to 5 leave the label as the layout
            // set it.
            switch (eventLevel) {
                case 0:
                    tvTreatedLevel.setText("未知");
                    tvTreatedLevel.setTextColor(Color.rgb(166, 166, 166));
                    break;
                case 1:
                    tvTreatedLevel.setText("正常");
                    tvTreatedLevel.setTextColor(Color.parseColor("#3db58d"));
                    break;
                case 2:
                    tvTreatedLevel.setText("危险");
                    tvTreatedLevel.setTextColor(Color.parseColor("#edbb45"));
                    break;
                case 3:
                case 4:
                    tvTreatedLevel.setText("故障");
                    tvTreatedLevel.setTextColor(Color.parseColor("#eb5d5d"));
                    break;
                case 5:
                    tvTreatedLevel.setText("禁止");
                    tvTreatedLevel.setTextColor(Color.parseColor("#a6a6a6"));
                    break;
            }
            tvTreatedTime.setText(time);
            tvTreatedPath.setText(result.getPath());
            tvTreatedRemark.setText(result.getStateDescript());
            comment = result.getComment();
            Log.i(TAG,"服务器返回的备注信息："+comment);
            // The remark row and its divider are only ever made visible here, never hidden, so
            // they stay shown once a non-empty remark has loaded.
            if(comment!=null && !comment.equals("")){
                llBeizhu.setVisibility(View.VISIBLE);
                tvBeizhuLine.setVisibility(View.VISIBLE);
                tvTreatedBz.setText(comment);
            }

        }
         // A reply with what 7 fetches the detail again, which refreshes the remark row after a
         // submit.
         if(what == HttpConnection.REMARK_WARNING){
             HttpConnection.getWarningDetailInfo(ccu, rid, this);
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

    }

    @Override
    public void onFinish(int what) {

    }

    public void doDispose(View view) {
        Log.i("已处理告警详情","确认处理");
        //重新处理
        HttpConnection.handleWarningMessage(ccu, rid, 4, this);
        finish();
    }
}
