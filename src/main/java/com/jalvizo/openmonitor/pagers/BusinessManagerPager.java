/*
 * Fragment that requests a business overview, parses it with Gson into a BusinessTree, and shows
 * its entries in a two-column RecyclerView under a radar-chart header. onCreateView runs initView,
 * initData and initClick in that order. The views are looked up first. The request is then started
 * and the adapter and header are built. Last, listeners are attached to the adapter and the swipe
 * layout. Two flags coordinate loading: isAccessNet blocks a second request while one is running,
 * and isRefresh tracks whether the swipe spinner is showing. The callback either fills the list or
 * shows the not-available panel with a message.
 */
package com.jalvizo.openmonitor.pagers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.activity.MainActivity;
import com.jalvizo.openmonitor.adapter.MyRecyclerViewAdapter;
import com.jalvizo.openmonitor.domain.BusinessTree;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.pagers.bsmpager.BsmDetail;
import com.jalvizo.openmonitor.view.RadarGroup;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class BusinessManagerPager extends Fragment {
    private static final String TAG = "BusinessManagerPager:";
    /**
     * Request code passed when opening BsmDetail for a result.
     */
    private static final int REQUESTCODE = 0;

    /**
     * 业务管理主界面
     */
    private View view;
    private TextView mNoData;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mNoOpenUp;

    private MyRecyclerViewAdapter adapter;
    /**
     * 是否访问网络标记
     */
    private boolean isAccessNet = false;
    /**
     * 是否刷新
     */
    private boolean isRefresh = false;

    private MainActivity mainActivity;

    /**
     * Parsed response; the header's radar callbacks read this field when RadarGroup invokes them,
     * so they use whatever tree is current at that moment.
     */
    private BusinessTree businessTree;
    private RadarGroup radarGroup;
    /**
     * Raw JSON text of the last accepted response, handed unparsed to BsmDetail on item tap; it
     * stays null until a response passes the refusal checks.
     */
    private String bsmMsg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.operation_layout, null);
        mainActivity = (MainActivity) getActivity();

        // initView must run first because the other two use its views, and initClick needs the
        // adapter that initData creates.
        initView();
        initData();

        initClick();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {

        getData();

        // 设置适配器
        adapter = new MyRecyclerViewAdapter();

        // Builds a first header before any data exists; onSucceed builds a fresh one once data is
        // loaded.
        setHeader(recyclerView);

    }

    /**
     * 得到网络数据
     */

    private void getData() {
        // Skips the call while a request is in flight; isAccessNet is set in onStart and cleared
        // in onFinish or onFailed, so repeated swipes cannot stack requests.
        if (!isAccessNet) {
            HttpConnection.getLogicTreeOverView(new MyResponseListener());
        }
    }

    /**
     * 为RecyclerView设置Header
     */
    public void setHeader(RecyclerView recyclerView) {
        // Each call inflates a new header and RadarGroup, so the radarGroup field points at the
        // latest one.
        View header = View.inflate(App.getContext(), R.layout.bsm_header_layout, null);
        radarGroup = (RadarGroup) header.findViewById(R.id.bsm_radar);
        radarGroup.setMainPaintColor(Color.parseColor("#002132"));

        radarGroup.setOnDeviStateDataListener(new RadarGroup.OnSizeChangeCompleteListener() {
            @Override
            public void setBusSum() {
                // The business count is the size of the parsed data list.
                radarGroup.setBusSum(businessTree.data.size());
            }

            @Override
            public void setDeviStateData() {
                // Counts over every entry. An isbusy of 1 adds to busy regardless of state. State
                // 0 or 1 counts as healthy, 2 as danger, and 3 or 4 as bug; any other state is not
                // counted.
                int bugBus = 0;
                int busyBus = 0;
                int healthBus = 0;
                int usableBus = 0;
                int dangerBus = 0;

                ArrayList<BusinessTree.BsmDetail> list = businessTree.data;

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isbusy == 1) {
                        busyBus++;
                    }
                    switch (list.get(i).state) {
                        case 0:
                            healthBus++;
                            break;
                        case 1:
                            healthBus++;
                            break;
                        case 2:
                            dangerBus++;
                            break;
                        case 3:
                            bugBus++;
                            break;
                        case 4:
                            bugBus++;
                            break;
                    }

                }
                // Usable is healthy plus danger. Example: states 0,1,2,3 with isbusy 1,0,0,1 give
                // bug 1, busy 2, healthy 2, usable 3 and danger 1.
                usableBus = healthBus + dangerBus;//可用


                Log.e(TAG, "bugBus:" + bugBus + ";busyBus" + busyBus + ";healthBus" + healthBus + ";usableBus" + usableBus + ";dangerBus" + dangerBus);
                // Values are passed by position in the order bug, busy, healthy, usable, danger.
                radarGroup.setDeviStateData(new int[]{bugBus, busyBus, healthBus, usableBus, dangerBus});
            }
        });

        adapter.setHeaderView(header);
    }

    /**
     * 点击监听
     */
    private void initClick() {
        adapter.setOnItemClickListener(new MyRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BusinessTree.BsmDetail bsmDetail) {
                Intent intent = new Intent(getActivity(), BsmDetail.class);
                // Before any accepted response bsmMsg is null, and BsmDetail is started with
                // neither extra.
                if (bsmMsg != null){
                    intent.putExtra("bsmMsg", bsmMsg);
                    intent.putExtra("position", position);
                }
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only starts a load when the spinner is not already tied to a request; setting
                // isRefresh here stops onStart from turning the spinner on a second time.
                if (!isRefresh) {
                    isRefresh = true;
                    getData();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.bsm_rv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.bsm_home_pb);
        mNoOpenUp = (LinearLayout) view.findViewById(R.id.ll_bsm_NoOpenUp);
        mNoData = (TextView) view.findViewById(R.id.bsm_home_tv_noData);

        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        //设置动画效果
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    /**
     * 网络请求回调
     */
    class MyResponseListener implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            // Marks the request busy so getData refuses another until onFinish or onFailed.
            isAccessNet = true;

            // On a swipe isRefresh is already true and the layout already shows its spinner; only
            // the first load turns it on here.
            if (!isRefresh) {
                isRefresh = true;
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            // The spinner is stopped first for every outcome, including the early returns below.
            if (isRefresh) {
                mSwipeRefreshLayout.setRefreshing(false);
                isRefresh = false;
            }

            // A null response, or a body containing either server refusal phrase, goes to the
            // not-available panel in the else branch.
            if (response != null && !response.get().contains("用户权限不足") && !response.get().contains("此功能被禁用")) {

                bsmMsg = response.get();

                // An empty body is treated as the feature not being enabled.
                if (bsmMsg.isEmpty()) {
                    mNoData.setText("暂未开通此功能！");
                    mNoOpenUp.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mNoOpenUp.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                //封装数据
                Gson gson = new Gson();

                try {
                    businessTree = gson.fromJson(bsmMsg, BusinessTree.class);
                } catch (JsonSyntaxException e) {
                    // A body that is not JSON, such as an error page, ends as a failed request does.
                    onFailed(what, null, null, e, response.getResponseCode(), 0);
                    return;
                }

                // Valid JSON without a data array also means not enabled.
                if (businessTree.data == null) {
                    mNoData.setText("暂未开通此功能！");
                    mNoOpenUp.setVisibility(View.VISIBLE);
                    return;
                }

                Log.e(TAG, "businessTree:" + businessTree );

                //设置数据
                ArrayList<BusinessTree.BsmDetail> list=businessTree.data;
                // The adapter is attached only once data exists, then filled and given a header
                // built from the new tree.
                recyclerView.setAdapter(adapter);
                adapter.addDatas(list);

                setHeader(recyclerView);
            } else {
                if (isRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                }

                mNoData.setText("暂未开通此功能！");
                mNoOpenUp.setVisibility(View.VISIBLE);
                return;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Also reached from onSucceed on a JSON parse error, with a null url and tag and zero
            // network time. It clears the busy flag, stops the spinner, hides the list and shows
            // the network-failure message.
            isAccessNet = false;
            if (isRefresh) {
                mSwipeRefreshLayout.setRefreshing(false);
                isRefresh = false;
            }

            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }

            mNoData.setText("访问网络失败！");
            mNoOpenUp.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish(int what) {
            // Clears the busy flag once the request ends so the next swipe can fetch again.
            isAccessNet = false;
        }
    }
}
