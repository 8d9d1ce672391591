/*
 * Shows the top-level nodes of a logic position tree, fetched over HTTP, as tabs with one page
 * each. onCreate reads the start position, binds the views and sends the request. The response
 * listener passes the reply to ParseJsonTreeUtil.parseJson together with the shared lists nodes
 * and bNode. Only after that does it build the colour bar, the tab text transition and the pager.
 * The adapter reads bNode for its page count, tab labels and page fragments, so it is attached
 * only after parsing. Each page is a MyFragment that gets its Node through its arguments.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.bslTree;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.Node;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.utils.ParseJsonTreeUtil;
import com.jalvizo.openmonitor.utils.UI;
import com.jalvizo.openmonitor.view.MyViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BSList extends FragmentActivity {

    private static final String TAG = "BSList";
    /**
     * Top-level nodes that become tabs; the adapter indexes this list by page position, so its
     * order is the tab order.
     */
    List<Node> bNode = new ArrayList<>();
    /**
     * Second list handed to ParseJsonTreeUtil.parseJson together with bNode.
     */
    List<Node> nodes = new ArrayList<>();
    private FrameLayout mBackButtton;
    private ScrollIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private MyViewPager mViewPager;
    private String mBsmMsg;
    private int mPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsl_activity);
        Intent intent = getIntent();
        mBsmMsg = intent.getStringExtra("bsmMsg");

        // The tab to open first. It defaults to 0 when the extra is absent and is applied only
        // once the tree has loaded.
        mPosition = intent.getIntExtra("position",0);
        // initView must run first, because initClick attaches a listener to mBackButtton and the
        // response listener uses mIndicatorView, and both are assigned there.
        initView();
        initData();

        initClick();
    }

    private void initClick() {
        mBackButtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Tabs are built only in the listener's onSucceed, so nothing on screen changes until a
        // reply arrives.
        HttpConnection.getLogicPosTree(new MyResponseListener());
    }

    private void initView() {
        mBackButtton = (FrameLayout) findViewById(R.id.bsl_drawerSwitch);
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.bsl_indicator);
        mIndicatorView.setSplitAuto(true);
    }

    public class MyResponseListener implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            String s = response.get();
            Log.e(TAG, "s:" + s);
            try {
                ParseJsonTreeUtil.parseJson(s, nodes , bNode);
                if (bNode != null){

                    int height = UI.dip2px(2);
                    int width = 0;
                    // Each of 1 to 4 tabs gets an equal share of App.getW(); for example, 1080
                    // with 3 tabs gives 360. With no tabs or more than 4, the width stays 0.
                    if (bNode.size() > 0 && bNode.size() <= 4){
                        width  = App.getW()/bNode.size();
                    }

                    ColorBar colorBar = new ColorBar(App.getContext(), Color.parseColor("#26b8a3"), height, width);

                    mIndicatorView.setScrollBar(colorBar);

                    float unSelectSize = 14.0f;
                    float selectSize = 15.400001f;

                    //viewpager title变色
                    mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setSize(selectSize,unSelectSize ));

                    mViewPager = (MyViewPager) findViewById(R.id.bsl_viewpager);
                    //设置预加载为零，即只有中间页面有布局
                    mViewPager.setOffscreenPageLimit(0);

                    // The adapter is set before setCurrentItem so the pager already has
                    // bNode.size() pages when mPosition is applied; false switches to that page
                    // without animation.
                    mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
                    mIndicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager()));
                    mIndicatorViewPager.setCurrentItem(mPosition, false);  //根据传递下来的位置设置viewpager的显示页面
                }
            } catch (JSONException | ClassCastException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

        }

        @Override
        public void onFinish(int what) {
        }
    }

    private class MyIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter { //自定义adapter继承带indicator的适配器

        public MyIndicatorAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Follows bNode at the moment the pager asks, so it is 0 until a reply has been
            // parsed.
            return bNode.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.bsl_tab_top, null);
            }
            // The root of bsl_tab_top must be a TextView or this cast fails; a recycled tab view
            // is reused and only relabelled.
            TextView textView = (TextView) convertView;
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The title of each tab is the mxlabel of the Node at the same position.
            textView.setText(bNode.get(position).mxlabel);

            int padding = UI.dip2px(8);
            // Left and right padding are equal, the top is slightly smaller and the bottom is
            // none.
            textView.setPadding(padding, UI.dip2px(7), padding, 0);

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle bundle = new Bundle();
            // The Node is stored under "node", and a new fragment is created on every call;
            // putSerializable only accepts Node because it is Serializable.
            bundle.putSerializable("node", bNode.get(position));
            MyFragment myFragment = new MyFragment();//将页面对应的Node，与MyFragment绑定
            myFragment.setArguments(bundle);
            return myFragment;
        }
    }

}
