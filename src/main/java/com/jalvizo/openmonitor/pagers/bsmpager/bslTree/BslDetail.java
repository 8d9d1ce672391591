/*
 * Shows the children of one logic tree node as a list with status icons and opens a monitor detail
 * screen when a row is tapped. onCreate takes the node id and logic group from the intent, binds
 * the views, sends the detail request and sets up the back control. Gson parses the reply into
 * BslDetailData. The first data entry supplies the title, and its subtree becomes mSubtree, which
 * both the adapter and the click handler index by row position. When the subtree is null, a
 * no-data panel is shown instead of the list.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.bslTree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.google.gson.JsonSyntaxException;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.MonitorList;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.pagers.monitorpagers.MonitorDetailActivity;
import com.jalvizo.openmonitor.utils.UI;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BslDetail extends AppCompatActivity {

    private static final String TAG = "BslDetail";
    /**
     * Rows of the list. It is null until a reply arrives, and the adapter is attached only when it
     * is non-null.
     */
    private List<BslDetailData.DataBean.SubtreeBean> mSubtree;
    ListView listView;
    LinearLayout llTimeout, llNodata;
    private List<MonitorList.DataBean.MonitorBean> list = new ArrayList<>();
    private String mId;
    private String mLogicgroup;
    private TextView mTextView;
    private String devName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitorlist);
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        mLogicgroup = intent.getStringExtra("logicgroup");

        initView();
        // onSucceed writes to mTextView, which init() assigns below, so the reply must not be
        // handled before init() has run.
        initData();
        init();

    }

    private void initData() {
        HttpConnection.getLogicTreeViewDetail(mId, mLogicgroup, new MyResponseListener());
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_monitor_child2);
        llTimeout = (LinearLayout) findViewById(R.id.ll_morlist_timeout);
        llNodata = (LinearLayout) findViewById(R.id.ll_morlist_nodata);
    }

    private void init() {
        // 点击回退
        mTextView = (TextView) findViewById(R.id.tv_monitor_list);

        final ImageView imageView = (ImageView) findViewById(R.id.morlist_back);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_morlist_back);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the back arrow while it is pressed, then restores it and closes the screen
                // on release. Returning true keeps this view receiving the events that follow the
                // down, including the up.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageView.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        imageView.setAlpha(1.0f);
                        finish();
                        break;
                }
                return true;
            }
        });
    }

    public class MyResponseListener implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only a response whose what is BSLDETAIL is handled; any other value falls through and
            // nothing is shown.
            switch (what) {
                case HttpConnection.BSLDETAIL:
                    String str = response.get().toString();
                    Log.e(TAG, "str:"+str);
                    final BslDetailData bslDetailData;
                    try {
                        bslDetailData = new Gson().fromJson(str, BslDetailData.class);
                    } catch (JsonSyntaxException e) {
                        // A body that is not JSON, such as an error page, ends as a failed request does.
                        onFailed(what, null, null, e, response.getResponseCode(), 0);
                        break;
                    }
                    // Uses element 0 of data; a missing or empty list shows llNodata instead.
                    if (bslDetailData.getData() == null || bslDetailData.getData().isEmpty()) {
                        llNodata.setVisibility(View.VISIBLE);
                        break;
                    }
                    mSubtree = bslDetailData.getData().get(0).getSubtree();
                    Log.e(TAG, "bslDetailData" + bslDetailData);
                    mTextView.setText(bslDetailData.getData().get(0).getMxlabel());
                    // A null subtree shows llNodata, while an empty non-null list shows the list
                    // with no rows.
                    if (mSubtree != null) {
                        listView.setVisibility(View.VISIBLE);
                        // Removes the divider lines between rows.
                        listView.setDivider(null);
                        listView.setAdapter(new MyAdapter());
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(App.getContext(), MonitorDetailActivity.class);
                                // The row position indexes mSubtree directly, the same order
                                // getView uses to draw the rows.
                                intent.putExtra("monitorName", mSubtree.get(position).getMxlabel());
                                intent.putExtra("monitorId", mSubtree.get(position).getId());
                                // devName is the parent entry's label, the same text shown as the
                                // title.
                                intent.putExtra("devName", bslDetailData.getData().get(0).getMxlabel());
                                startActivity(intent);
                                // 开启 进入动画和退出动画
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_of_right);
                            }
                        });
                    }else {
                        llNodata.setVisibility(View.VISIBLE);
                        Log.i("MonitorListActivity","该设备下没有监测点列表！");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            llTimeout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish(int what) {
        }
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Valid only because onSucceed checks that mSubtree is non-null before setting this
            // adapter.
            return mSubtree.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed; the click handler reads rows from mSubtree by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder viewholder = null;
            // Rows are recycled. A view is inflated and its children cached in a ViewHolder only
            // when convertView is null; otherwise the holder is read back from the tag.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_monitorlist, null);
                viewholder.imageView = (ImageView) convertView.findViewById(R.id.iv_monitorlist_item);
                viewholder.textView = (TextView) convertView.findViewById(R.id.tv_monitorlist_item);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // The icon resource comes from UI.getIcon, given "status" and the row's state.
            int icon = UI.getIcon("status", mSubtree.get(position).getState());
            viewholder.imageView.setImageResource(icon);
            viewholder.textView.setText(mSubtree.get(position).getMxlabel());

            return convertView;
        }

    }

    /**
     * Keeps a row's icon and label views so they are looked up once per inflated row, not on every
     * bind.
     */
    static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

}
