/*
 * Hosts the health detail screen for the id taken from the launching intent's "id" extra. onCreate
 * places a HealthDetailFragment that carries that id into health_container. A touch listener on
 * the back row dims its icon while pressed and closes the activity on release. The fragment's
 * pull-to-refresh also calls changerPager to swap in a new instance of itself.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.healthdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvizo.openmonitor.R;

public class HealthDetail extends AppCompatActivity {


    private String mId;
    private LinearLayout mLlBack;
    private ImageView mImageView;
    private static final String TAG = "HealthDetail";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsm_health_detail);
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        changerPager(new HealthDetailFragment(),mId);

        initView();
        initClick();
    }

    /**
     * Each call makes a new Bundle and replaces whatever fragment sits in health_container. The
     * "id" key must match the key HealthDetailFragment reads from its arguments in onCreateView.
     */
    public void changerPager(Fragment fragment,String mId) {
        //传递参数
        Bundle bundle = new Bundle();
        bundle.putString("id", mId);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        //开启事物
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        //替换真是内容
        fragmentTransaction.replace(R.id.health_container, fragment, "aa");
        //提交数据
        fragmentTransaction.commit();
    }

    private void initClick() {
        mLlBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                       mImageView.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        mImageView.setAlpha(1.0f);
                        finish();
                        break;

                }

                // Returning true consumes the whole gesture, which is what lets ACTION_UP reach
                // this listener after ACTION_DOWN.
                return true;
            }
        });
    }

    private void initView() {
        // initView must run before initClick, because initClick uses mLlBack right away.
        mLlBack = (LinearLayout) findViewById(R.id.ll_health_detail_back);
        mImageView = (ImageView) findViewById(R.id.health_detail_back);
    }
}
