/*
 * Lists the monitors under one device and opens a monitor's detail page on tap. onCreate reads the
 * "devName" and "devId" extras, starts HttpConnection.getMonitorList with this activity as the
 * response listener, and sets up the header. onSucceed parses the reply with Gson, stores the
 * monitors in list and binds MyAdapter to them. onFailed shows the timeout panel. The adapter and
 * the click handler both read the shared list field, so they show whatever the last successful
 * response stored.
 */
package com.jalvizo.openmonitor.pagers.monitorpagers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.MonitorList;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.utils.UI;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MonitorListActivity extends Activity implements OnResponseListener<String>{
    /**
     * Replaced as a whole by onSucceed; the adapter is only attached after that replacement.
     */
    private List<MonitorList.DataBean.MonitorBean> list=new ArrayList<>();
    ListView listView;
    LinearLayout llTimeout,llNodata;
    private String devName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitorlist);
        listView =(ListView)findViewById(R.id.lv_monitor_child2);
        llTimeout= (LinearLayout) findViewById(R.id.ll_morlist_timeout);
        llNodata= (LinearLayout) findViewById(R.id.ll_morlist_nodata);
        Intent intent =getIntent();
        // The extras must be present: SearchActivity supplies "devName" and "devId" when it opens
        // this screen.
        devName =intent.getExtras().getString("devName");
        // The request is started before init sets the title, because its reply only arrives later
        // through the listener callbacks.
        HttpConnection.getMonitorList(intent.getExtras().getString("devId"),this);
        init();

    }

    private void init() {
        TextView tvName=(TextView) findViewById(R.id.tv_monitor_list);
        tvName.setText(devName);
        final ImageView imageView=(ImageView) findViewById(R.id.morlist_back);
        LinearLayout llQuit= (LinearLayout) findViewById(R.id.ll_morlist_back);
        // A press dims the back icon to 40% alpha, and a release restores it and closes the
        // screen. Returning true consumes every touch event on this layout.
        llQuit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        imageView.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        imageView.setAlpha(1.0f);
                        finish();
                }
                return true;
            }
        });
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only responses with what equal to 1 are handled; any other request code is ignored.
        if(what==HttpConnection.MONITOR_LIST){
            String info =response.get().toString();
            Gson gson =new Gson();
            MonitorList monitorList =gson.fromJson(info, MonitorList.class);
            // Only the first data entry's monitors are used; an empty reply or one without data
            // entries counts as no monitors.
            list= monitorList==null||monitorList.getData()==null||monitorList.getData().isEmpty()
                    ?null:monitorList.getData().get(0).getMonitor();
            // A null monitor list shows the no-data panel. A non-null empty list shows an empty
            // list instead.
            if(list!=null){
                listView.setVisibility(View.VISIBLE);
                listView.setDivider(null);
                listView.setAdapter(new MyAdapter());
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped row's position indexes straight into list, which matches the
                        // adapter's order.
                        Intent intent =new Intent(MonitorListActivity.this,MonitorDetailActivity.class);
                        intent.putExtra("monitorName",list.get(position).getName());
                        intent.putExtra("monitorId",list.get(position).getId());
                        intent.putExtra("devName",devName);
                        startActivity(intent);
                        // Must follow startActivity for the custom enter and exit animations to
                        // apply to this transition.
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_of_right);
                    }
                });
            }else{
                llNodata.setVisibility(View.VISIBLE);
                Log.i("MonitorListActivity","该设备下没有监测点列表！");
            }
            Log.i("监测点列表","获取成功！");
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // Every failure shows the same timeout panel, whatever the cause or response code.
        llTimeout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(int what) {

    }
    /**
     * Reads the outer list directly. getItem returns null, so callers work by position only.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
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
            // Reuses the holder type from DevAllFragment, with the imageView and textView fields
            // filled in below.
            DevAllFragment.ViewHolder viewHolder;
            View view;
            // A recycled row already carries its holder in its tag; a new row is inflated and
            // tagged once.
            if(convertView ==null){
                viewHolder =new DevAllFragment.ViewHolder();
                view =View.inflate(getApplicationContext(),R.layout.item_monitorlist,null);
                viewHolder.imageView=(ImageView)view.findViewById(R.id.iv_monitorlist_item);
                viewHolder.textView=(TextView) view.findViewById(R.id.tv_monitorlist_item);
                view.setTag(viewHolder);
            }else{
                view=convertView;
                viewHolder=(DevAllFragment.ViewHolder)view.getTag();
            }
            // The icon comes from UI.getIcon using the "status" category and the monitor's state.
            int icon=UI.getIcon("status",list.get(position).getState());
            viewHolder.imageView.setImageResource(icon);
            viewHolder.textView.setText(list.get(position).getName());
            return view;
        }
    }
}
