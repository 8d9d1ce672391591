/*
 * Lists alerts fetched from the server, with untreated ones first and ignored ones after. It
 * supports pull-to-refresh, a long-press menu to handle or ignore an entry, and a tap that opens
 * UnTreatedDetailActivity. Every request passes this activity as the listener, and onSucceed tells
 * replies apart by their what code: 4 rebuilds the list field that MyAdapter reads, and 6 starts a
 * new fetch. The list, the no-data view, the timeout view and the refresh layout are shown or
 * hidden according to the outcome. Fetches are sent from onCreate, from every onPostResume and
 * from each pull.
 */
package com.jalvizo.openmonitor.pagers.mainpagers;

import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public class UntreatedListActivity extends AppCompatActivity implements OnResponseListener<String>{
    private final String TAG="UntreatedListActivity";
    ImageView ivBack;
    ListView lvUntreated;
    LinearLayout llTimeout;
    LinearLayout llNodata;   //暂无数据
    AlertEvent alertEvent;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the entries shown by MyAdapter, and the item click and context menu look them up by
     * position. It is replaced on each successful list reply and set to null when the reply
     * carries no data array.
     */
    List<AlertEvent.DataBean> list;
    private MyAdapter myAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_untreatedlist);
        ivBack= (ImageView) findViewById(R.id.iv_u_back);//返回按钮
        lvUntreated= (ListView) findViewById(R.id.lv_main_untreated);//告警列表
        llTimeout= (LinearLayout) findViewById(R.id.untreatedalert_timeout);//超时
        llNodata= (LinearLayout) findViewById(R.id.untreatedalert_nodata);//无数据

        swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.refresh_untreated);//刷新
        LinearLayout linearLayout= (LinearLayout) findViewById(R.id.ll_u_back);
        // Created before any data arrives. getCount returns 0 while list is still null.
        myAdapter=new MyAdapter();
        //返回框的点击事件
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        ivBack.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivBack.setAlpha(1f);
                        UntreatedListActivity.this.finish();
                        break;
                }
                return true;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // onPostResume sends the same fetch, so on first start the list is requested twice.
        HttpConnection.getAlertEvent(1,this);
    }
    private void refreshData(){
        Log.i(TAG,"下拉刷新");
        // The list stays hidden during the pull until onSucceed or onFailed makes it visible again.
        lvUntreated.setVisibility(View.GONE);
        HttpConnection.getAlertEvent(1,this);
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        HttpConnection.getAlertEvent(1,this);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what==HttpConnection.ALERT_EVENT){
            Log.i(TAG,"未处理告警信息获取成功！");
            String data=response.get();
            // An empty body skips parsing and shows the no-data view.
            if (data.length()!=0){
                try {
                    alertEvent =new Gson().fromJson(data, AlertEvent.class);
                } catch (JsonSyntaxException e) {
                    // A body that is not JSON, such as an error page, ends as a failed request.
                    onFailed(what, null, null, e, 0, 0);
                    return;
                }
                Log.e("ZZD_2",data);
                List<AlertEvent.DataBean> listAl= alertEvent.getData();

                //重置列表
                list=new ArrayList<AlertEvent.DataBean>();
                list.clear();
                //将status列表进行，未处理在前，已忽略在后的重新排列
                if (listAl!=null){
                    for (int i=0;i<listAl.size();i++){
                        if (listAl.get(i).getDealstat().equals("未处理")){
                            list.add(listAl.get(i));
                        }
                    }
                    for (int i=0;i<listAl.size();i++){
                        if (listAl.get(i).getDealstat().equals("已忽略")){
                            list.add(listAl.get(i));
                        }
                    }
                }else {
                    // A reply with no data array leads to the no-data branch below.
                    list=null;
                    Log.i(TAG,"list空了");
                }

                if (list!=null){
                    //是否显示无数据那个图
                    if (llNodata.getVisibility()!=View.GONE){
                        llNodata.setVisibility(View.GONE);
                    }
                    if (llTimeout.getVisibility()!=View.GONE){
                        llTimeout.setVisibility(View.GONE);
                    }
                    if (swipeRefreshLayout.getVisibility()!=View.VISIBLE){
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    if (lvUntreated.getVisibility()!=View.VISIBLE){
                        lvUntreated.setVisibility(View.VISIBLE);
                    }

                    lvUntreated.setDivider(null);
                    myAdapter.notifyDataSetChanged();
                    lvUntreated.setAdapter(myAdapter);
                    //注册长按菜单
                    lvUntreated.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
                    {
                        @Override
                        public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo)
                        {
                            // The item ids 0 and 1 are the values onContextItemSelected switches
                            // on.
                            menu.add(0, 0, 0, "处理");
                            menu.add(0, 1, 0, "忽略");
                        }
                    });

                    // The six extras match the keys UnTreatedDetailActivity reads in onCreate, and
                    // position indexes the sorted list, not the raw reply.
                    lvUntreated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Log.i(TAG,"listview被点击了");
                            Intent intent=new Intent(UntreatedListActivity.this, UnTreatedDetailActivity.class);
                            //需要传递的字段：模块名，告警等级，发生时间,ccu,rid,状态
                            String source=list.get(position).getSource();
                            int eventLevel=list.get(position).getEventlevel();
                            String time=list.get(position).getDuringtime();
                            String ccu=list.get(position).getCcu();
                            int rid=list.get(position).getRid();
                            String dealstat=list.get(position).getDealstat();
                            intent.putExtra("morName",source);
                            intent.putExtra("eventLevel",eventLevel);
                            intent.putExtra("time",time);
                            intent.putExtra("ccu",ccu);
                            intent.putExtra("rid",rid);
                            intent.putExtra("dealstat",dealstat);
                            startActivity(intent);
                        }
                    });
                    // A non-null but empty list shows the no-data view too. That happens when
                    // nothing was sent or every entry was filtered out.
                    if (lvUntreated.getCount()==0){
                        swipeRefreshLayout.setVisibility(View.GONE);
                        llNodata.setVisibility(View.VISIBLE);
                    }
                }else {
                    Log.i(TAG,"没有未处理告警信息！");
                    swipeRefreshLayout.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }

                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }

            }else {
                swipeRefreshLayout.setVisibility(View.GONE);
                llNodata.setVisibility(View.VISIBLE);
            }

            if (swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        // After a handle or ignore reply, this shows the refresh spinner and fetches again. The
        // what-4 branch then turns the spinner off.
        if (what==HttpConnection.HANDLE_WARNING){
            Log.i(TAG,"处理告警信息成功");
            swipeRefreshLayout.setRefreshing(true);
            HttpConnection.getAlertEvent(1,this);
        }
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) { // 长按菜单响应函数
        //先获取当前位置的编号
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int pos=info.position;
        final String ccu=list.get(pos).getCcu();
        final int rid=list.get(pos).getRid();
        switch(item.getItemId())
        {
            //和菜单标签一一对应就好了
            case 0:
                Log.i(TAG,"处理");
                HttpConnection.handleWarningMessage(ccu,rid,1,this);
                return true;
            case 1:
                Log.i(TAG,"忽略");
                HttpConnection.handleWarningMessage(ccu,rid,2,this);
                return true;
        }
        return super.onContextItemSelected(item);
    }
    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        //请求失败弹超时的那个图，停止刷新并重新显示refreshData隐藏的列表
        if (what==HttpConnection.ALERT_EVENT){
            Log.i(TAG,"未能获取未处理告警信息！");
            llTimeout.setVisibility(View.VISIBLE);
            lvUntreated.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }
        if (what==HttpConnection.HANDLE_WARNING){
            Log.i(TAG,"未能处理告警信息！");
        }

    }
    @Override
    public void onFinish(int what) {
        // Redraws the rows from the current list after each request.
        myAdapter.notifyDataSetChanged();
    }
    /**
     * Reads the outer list field directly. getItem returns null, so rows are always taken from
     * list by position.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view;

            // A recycled row reuses the ViewHolder stored in its tag, which saves four
            // findViewById calls per row bind.
            if(convertView==null){
                viewHolder = new ViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.item_main_alert, null);
                viewHolder.tv1 = (TextView) view.findViewById(R.id.tv_alertlist_morname);
                viewHolder.tv2 = (TextView) view.findViewById(R.id.tv_alertlist_devname);
                viewHolder.tv3 = (TextView) view.findViewById(R.id.tv_alertlist_time);
                viewHolder.tv4 = (TextView) view.findViewById(R.id.tv_alertlist_state);
                view.setTag(viewHolder);
            }else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv2.setText(list.get(position).getSource());
            viewHolder.tv1.setText(list.get(position).getDevicename());

            String time=list.get(position).getDuringtime();
            viewHolder.tv3.setText(time);
            //根据整形字段，5表示禁止，3和4表示故障，2表示危险，1表示正常，0表示未知
            //判断未处理告警
            if (list.get(position).getDealstat().equals("未处理")){
                switch (list.get(position).getEventlevel()){
                    case 0:
                        viewHolder.tv4.setText("未知");
                        viewHolder.tv4.setTextColor(Color.rgb(166,166,166));
                        break;
                    case 1:
                        viewHolder.tv4.setText("正常");
                        viewHolder.tv4.setTextColor(Color.parseColor("#3db58d"));
                        break;
                    case 2:
                        viewHolder.tv4.setText("危险");
                        viewHolder.tv4.setTextColor(Color.parseColor("#edbb45"));
                        break;
                    case 3:
                        viewHolder.tv4.setText("故障");
                        viewHolder.tv4.setTextColor(Color.parseColor("#eb5d5d"));
                        break;
                    case 4:
                        viewHolder.tv4.setText("故障");
                        viewHolder.tv4.setTextColor(Color.parseColor("#eb5d5d"));
                        break;
                    case 5:
                        viewHolder.tv4.setText("禁止");
                        viewHolder.tv4.setTextColor(Color.parseColor("#a6a6a6"));
                        break;
                }
            }else {
                //已忽略
                viewHolder.tv4.setTextColor(Color.parseColor("#b2b2b2"));
                viewHolder.tv4.setText("已忽略");
            }


            return view;
        }

        class ViewHolder {
            public TextView tv1;
            public TextView tv2;
            public TextView tv3;
            public TextView tv4;
        }
    }

}
