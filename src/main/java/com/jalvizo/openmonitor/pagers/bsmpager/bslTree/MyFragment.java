/*
 * Shows the tree of devices and monitoring points under one logic node in a pull-to-refresh list.
 * The node comes from the fragment arguments. onCreateView binds the views, starts the first
 * request and wires the refresh gesture, and every request goes through getData to a shared
 * MyResposeListener. The isRefresh flag is shared by the gesture handler and the callbacks, so the
 * spinner is turned on once per request and turned off on success or failure. Parsed rows are kept
 * in nodes and rebuilt into a new adapter on each successful load.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.bslTree;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.Node;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.utils.ParseJsonTreeUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Fragment碎片
 */
public class MyFragment extends Fragment {

    /**
     * Holds the parsed tree rows; it is cleared before each parse, so a refresh replaces the rows
     * rather than appending to them.
     */
    private List<Node> nodes = new ArrayList<>();
    private LinearLayout mNoDataShow;
    private TextView mNoData_tv;
    private ListView mListView;
    private View mRootView;
    private Node mNode;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MySimpleTreeAdapter mMySimpleTreeAdapter;
    private String TAG = "MyFragment";
    /**
     * True while a request started by the gesture or by onStart is running; both set it, and only
     * onSucceed and onFailed reset it.
     */
    private boolean isRefresh = false;
    private View mMRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The caller must put a Node under the key "node" in the arguments; its id is the root
        // sent with every request.
        mNode = (Node) getArguments().get("node");
        mRootView = View.inflate(App.getContext(), R.layout.bsl_fragment, null);

        // Views must be bound before initData, because the request callbacks write to the list,
        // the spinner and the no-data views.
        initView();
        initData();
        initClick();

        return mRootView;
    }

    private void initClick() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A second pull is ignored while a request is running. Setting the flag before
                // getData also makes onStart skip setRefreshing, since the layout already shows
                // its own spinner during a pull.
                if (!isRefresh) {
                    isRefresh = true;
                getData();
                }
            }
        });

    }

    private void initData() {

        getData();
    }

    private void initView() {

        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.bsl_fragment_srf);
        mSwipeRefreshLayout.setEnabled(true);
        mNoDataShow = (LinearLayout) mRootView.findViewById(R.id.ll_bsl_NoOpenUp);
        mNoData_tv = (TextView) mRootView.findViewById(R.id.bsl_home_tv_noData);

        //设置圆圈的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        //数有数据
        mListView = (ListView) mRootView.findViewById(R.id.bsl_fragment_lv);

        //解决SwipeRefreshLayout与ListView的滑动冲突
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // Refresh is enabled only when row 0 is the first visible row and its top edge sits at
            // 0, so an upward drag elsewhere scrolls the list instead; with no rows laid out,
            // refresh stays disabled.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                boolean enable = false;
                if(mListView != null && mListView.getChildCount() > 0){
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible  判断第一个子项是否可见
                    boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout  可用或者禁用刷新布局
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeRefreshLayout.setEnabled(enable);
            }
        });

    }

    /**
     * 网络访问获取数据
     */
    public void getData() {

        //1.根据逻辑透视图的根结点获取所有的数据
        String id = mNode.getId();
        // The reply arrives on a new MyResposeListener, which updates this fragment's views.
        HttpConnection.getLogicTreeView(new MyResposeListener(), id);

    }

    /***************网络访问回调************************/
    public class MyResposeListener implements OnResponseListener<String> {

        /**
         * 请求开始
         * @param i
         */
        @Override
        public void onStart(int i) {
            // On the first load isRefresh is still false, so the spinner is shown here; after a
            // pull the gesture has already set the flag and this is skipped.
            if (!isRefresh) {
                isRefresh = true;
            mSwipeRefreshLayout.setRefreshing(true);
            }
        }

        /**
         * 请求成功
         * @param what
         * @param response
         */
        @Override
        public void onSucceed(int what, Response<String> response) {

            // Stops the spinner before the body is handled, so it is cleared on every success
            // path, including the empty ones.
            if (isRefresh) {
                mSwipeRefreshLayout.setRefreshing(false);
                isRefresh = false;
            }
            if (response != null) {

                String json = response.get();
                // A null body is treated like an empty tree: the list is hidden and the no-data
                // panel is shown.
                if (json == null) {
                    mListView.setVisibility(View.GONE);
                    mNoDataShow.setVisibility(View.VISIBLE);
                    mNoData_tv.setText("本业务下无设备或监测点！");
                    return;
                }
                try {
                    nodes.clear();//先清空再赋值
                    // Fills nodes from the JSON; a parse exception is caught below and ends as a
                    // failed request does.
                    ParseJsonTreeUtil.parseJson(json, nodes, null);

                    if (nodes.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        mNoDataShow.setVisibility(View.VISIBLE);
                        mNoData_tv.setText("本业务下无设备或监测点");
                    } else {

                        // A fresh adapter replaces the previous one on every load and is bound to
                        // the same nodes list; 10 is passed through as given.
                        mMySimpleTreeAdapter = new MySimpleTreeAdapter(mListView, App.getContext(), nodes, 10);
                        mMySimpleTreeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                            @Override
                            public void onClick(Node node, int position) {

                                // Only leaf rows that carry both an icon and a logicgroup open
                                // BslDetail, with that logicgroup and the row id as extras; other
                                // rows do nothing in this listener.
                                if (node.isLeaf() && node.treeNodeIcon != null && node.logicgroup != null) {
                                    Intent intent = new Intent(App.getContext(), BslDetail.class);
                                    intent.putExtra("logicgroup", node.logicgroup);
                                    intent.putExtra("id", node.id);
                                    startActivity(intent);
                                }
                            }
                        });

                        mListView.setAdapter(mMySimpleTreeAdapter);
                        mListView.setVisibility(View.VISIBLE);
                        mNoDataShow.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(what, null, null, e, response.getResponseCode(), 0);
                }

            }
        }

        /**
         * 请求数据失败
         *
         * @param what
         * @param url
         * @param tag
         * @param exception
         * @param responseCode
         * @param networkMillis
         */
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Log.e(TAG, "获取数据失败！");
            // As in onSucceed, the spinner is stopped only if the flag is set; the list is then
            // replaced by the network error message.
            if (isRefresh) {
                mSwipeRefreshLayout.setRefreshing(false);
                isRefresh = false;
            }
            mListView.setVisibility(View.GONE);
            mNoDataShow.setVisibility(View.VISIBLE);
            mNoData_tv.setText("访问网络失败！");

        }

        /**
         * 请求结束调用
         * @param i
         */
        @Override
        public void onFinish(int i) {

        }
    }

}
