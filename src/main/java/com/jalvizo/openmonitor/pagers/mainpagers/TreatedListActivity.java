/*
 * Lists handled alerts fetched with HttpConnection.getAlertEvent(2, this). The string reply lands
 * in onSucceed, is parsed into AlertEvent, and its data becomes the shared list field that
 * MyAdapter, the row click and the context menu all read. The swipe layout's spinner, a no-data
 * panel and a timeout panel are toggled from the reply callbacks. Tapping a row opens
 * TreatedDetailActivity with that row's fields as extras, and a long press offers 确认, which sends
 * a handle request with code 4. The list reloads on pull-down, on every onPostResume, when the
 * detail screen returns and after a what-6 reply.
 */
package com.jalvizo.openmonitor.pagers.mainpagers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.AlertEvent;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * 已处理告警列表界面
 */
public class TreatedListActivity extends AppCompatActivity implements OnResponseListener<String> {
    private final String TAG = "TreatedListActivity";
    ImageView ivBack;//返回
    ListView listView;
    AlertEvent alertEvent;
    /**
     * Replaced on every list reply, so row positions used by the click and context-menu handlers
     * always index the latest data.
     */
    List<AlertEvent.DataBean> list;
    MyAdapter myAdapter;
    /**
     * Lets onActivityResult recognise the return from TreatedDetailActivity.
     */
    private static final int REQUESTCODE = 1;
    LinearLayout llTimeOut;//超时
    LinearLayout llNodata;//无数据
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_treatedlist);
        ivBack = (ImageView) findViewById(R.id.iv_t_back);
        listView = (ListView) findViewById(R.id.lv_main_treated);
        llTimeOut = (LinearLayout) findViewById(R.id.treatedalert_timeout);
        llNodata = (LinearLayout) findViewById(R.id.treatedalert_nodata);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_treated);
        //点击返回按钮
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_t_back);
        myAdapter = new MyAdapter();
        // Consuming the gesture lets ACTION_DOWN dim the back icon to 0.4 and ACTION_UP restore it
        // and close the screen.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivBack.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivBack.setAlpha(1f);
                        finish();
                        break;
                }
                return true;
            }
        });

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();

            }
        });

        HttpConnection.getAlertEvent(2, this);

    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        Log.i(TAG,"下拉刷新");
        // The list is hidden while reloading; a list reply with data or a failure makes it visible
        // again.
        listView.setVisibility(View.GONE);
        HttpConnection.getAlertEvent(2, this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, so coming back from any other screen reloads the list and shows
        // the spinner at once.
        HttpConnection.getAlertEvent(2, this);
        swipeRefreshLayout.setRefreshing(true);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart(int what) {
        // Every request shows the spinner; the list reply and onFailed turn it off again.
        swipeRefreshLayout.setRefreshing(true);
    }


    @Override
    public void onSucceed(int what, Response<String> response) {

        // A what of 4 is the list reply. An empty body or a null data list both show the no-data
        // panel in place of the swipe layout.
        if (what == HttpConnection.ALERT_EVENT) {
            Log.i(TAG, "已处理告警信息获取成功！");
            String resultJsonString = response.get();

            if (resultJsonString.length() != 0) {
                Gson gson = new Gson();
                try {
                    alertEvent = gson.fromJson(resultJsonString, AlertEvent.class);
                } catch (JsonSyntaxException e) {
                    // A body that is not JSON, such as an error page, ends as a failed request.
                    onFailed(what, null, null, e, 0, 0);
                    return;
                }
                // The old list is emptied before the field is replaced, so no stale rows remain in
                // it.
                if (list != null) {
                    list.clear();
                }

                list = alertEvent.getData();

                if (list != null) {
                    // A successful load undoes any no-data or timeout panel that an earlier reply
                    // left showing.
                    if (llNodata.getVisibility() != View.GONE) {
                        llNodata.setVisibility(View.GONE);
                    }
                    if (llTimeOut.getVisibility() != View.GONE) {
                        llTimeOut.setVisibility(View.GONE);
                    }
                    if (swipeRefreshLayout.getVisibility() != View.VISIBLE) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    if (listView.getVisibility() != View.VISIBLE) {
                        listView.setVisibility(View.VISIBLE);
                    }

                    listView.setDivider(null);
                    // MyAdapter keeps no data of its own and reads the list field on every call,
                    // so setting it again just redraws it from the new list.
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();

                    // Item id 0 created here is the case handled in onContextItemSelected.
                    listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                        @Override
                        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                            contextMenu.add(0, 0, 0, "确认");
                        }
                    });

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position i indexes the list as it stood when the row was tapped; the
                            // six values become the extras the detail screen reads.
                            Intent intent = new Intent(TreatedListActivity.this, TreatedDetailActivity.class);
                            String morName = list.get(i).getSource();
                            int eventLevel = list.get(i).getEventlevel();
                            String time = list.get(i).getDuringtime();
                            String ccu = list.get(i).getCcu();
                            int rid = list.get(i).getRid();
                            String comment = list.get(i).getComment();

                            intent.putExtra("morName", morName);
                            intent.putExtra("eventLevel", eventLevel);
                            intent.putExtra("time", time);
                            intent.putExtra("ccu", ccu);
                            intent.putExtra("rid", rid);
                            intent.putExtra("comment",comment);
                            // Started for a result so that onActivityResult can reload the list
                            // when the detail screen closes.
                            startActivityForResult(intent, REQUESTCODE);

                        }
                    });
                    // A data list that parsed but holds no rows gives a count of 0 and also shows
                    // the no-data panel.
                    if (listView.getCount() == 0) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        llNodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.i(TAG, "没有已处理告警信息！");
                    swipeRefreshLayout.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }


            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                llNodata.setVisibility(View.VISIBLE);
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        // A what of 6 is logged as a successful handling, and the list is reloaded so it matches
        // the server after the change.
        if (what == HttpConnection.HANDLE_WARNING) {
            Log.i(TAG, "处理告警信息成功");
            swipeRefreshLayout.setRefreshing(true);
            HttpConnection.getAlertEvent(2, this);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu was built for a ListView row, so its info is an AdapterContextMenuInfo whose
        // position indexes list.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        AlertEvent.DataBean dataBean = list.get(position);
        String ccu = dataBean.getCcu();
        int rid = dataBean.getRid();

        switch (item.getItemId()) {
            case 0:
                Log.i(TAG, "确认");
                // Handle code 4 is the same code doDispose sends from the detail screen; the reply
                // comes back to onSucceed.
                HttpConnection.handleWarningMessage(ccu, rid, 4, this);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // Any failed request stops the spinner and shows the timeout panel, brings back the list
        // that refreshData hid and leaves the no-data panel as it was.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        Log.i(TAG, "未能获取已处理告警信息！");
        llTimeOut.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(int what) {
        // Runs after every reply, success or failure, so the rows are redrawn from whatever list
        // holds at that moment.
        myAdapter.notifyDataSetChanged();
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list, before the first reply or when the server sent no data, counts as no
            // rows.
            if (list == null) {
                return 0;
            } else {
                return list.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Always null; the row click and context menu read from list directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are recycled: a new row inflates item_main_alert and caches its three TextViews
            // in a ViewHolder tag, while a recycled row reads that tag back.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.item_main_alert, null);
                holder.tv1 = (TextView) view.findViewById(R.id.tv_alertlist_morname);
                holder.tv2 = (TextView) view.findViewById(R.id.tv_alertlist_devname);
                holder.tv3 = (TextView) view.findViewById(R.id.tv_alertlist_time);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // tv2 gets the source and tv1 the device name, and the time goes into tv3 unchanged.
            holder.tv2.setText(list.get(position).getSource());
            holder.tv1.setText(list.get(position).getDevicename());
            String sTime = list.get(position).getDuringtime();
            holder.tv3.setText(sTime);
            return view;
        }
    }

    static class ViewHolder {
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads whatever resultCode the detail screen finished with, including when it
        // is closed with back.
        if (requestCode == REQUESTCODE) {
            swipeRefreshLayout.setRefreshing(true);
            HttpConnection.getAlertEvent(2, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
