/*
 * Shows the stored alert records for one monitored object, whose name arrives as the "morName"
 * intent extra and also becomes the screen title. getData reads the matching rows from the local
 * "userAlert" SQLite table into four parallel lists, one entry per row at the same index.
 * MyAdapter renders those lists through ViewHolder-backed rows. A pull on the SwipeRefreshLayout
 * runs refresh, which empties the lists, rereads the table and tells the adapter to redraw. The
 * lists must be created and filled before the adapter is attached, because getCount reads
 * updateTime directly.
 */
package com.jalvizo.openmonitor.pagers.messagepagers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.database.DBOpenHelper;
import com.jalvizo.openmonitor.global.App;

import java.util.ArrayList;

public class UserAlertDetailActivity extends AppCompatActivity {


    ImageView ivBack;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    MyAdapter myAdapter;

    /**
     * Filter key for the query, read once in onCreate from the launching intent; if the intent has
     * no extras, getExtras returns null and onCreate throws.
     */
    String morName;
    /**
     * Parallel lists in which index i of each list holds the same table row, so they must always
     * be added to and cleared together.
     */
    ArrayList<String> updateTime;
    ArrayList<Integer> eventLevel;
    ArrayList<String> path;
    ArrayList<String> remark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_pager);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_message);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only while the spinner is showing; refresh turns the spinner off when it
                // is done.
                if (refreshLayout.isRefreshing()) {
                    refresh();
                }
            }
        });

        ivBack = (ImageView) findViewById(R.id.iv_messgae_back);
        ivBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the back icon while it is pressed and closes the screen on release;
                // returning true keeps this view receiving the later events of the gesture,
                // including ACTION_UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivBack.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivBack.setAlpha(1.0f);
                        finish();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        Bundle bundle = getIntent().getExtras();
        morName = bundle.getString("morName");

        updateTime = new ArrayList<>();
        eventLevel = new ArrayList<>();
        path = new ArrayList<>();
        remark = new ArrayList<>();

        // Filled before the adapter is created, so the first layout already shows the rows.
        getData();

        TextView tvTitle = (TextView) findViewById(R.id.tv_messages_title);
        tvTitle.setText(morName);
        listView = (ListView) findViewById(R.id.lv_message);
        listView.setDivider(null);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
    }

    private void getData() {

        DBOpenHelper dbOpenHelper = new DBOpenHelper(App.getContext(), "userAlert", null, 1);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        // Selects the rows matching morName, sorted by the updateTime column in descending order;
        // the query and cursor reads run on the calling thread, which here is the UI thread.
        Cursor cursor = db.query("userAlert", null, "morName=?", new String[]{morName}, null, null, "updateTime DESC");

        // Each column is looked up by name for every row; an empty result leaves all four lists
        // empty, so the list shows nothing.
        while (cursor.moveToNext()) {
            updateTime.add(cursor.getString(cursor.getColumnIndex("updateTime")));
            eventLevel.add(cursor.getInt(cursor.getColumnIndex("eventLevel")));
            path.add(cursor.getString(cursor.getColumnIndex("path")));
            remark.add(cursor.getString(cursor.getColumnIndex("remark")));
        }

        cursor.close();
        db.close();
    }

    /**
     * Runs synchronously: it hides the list, rebuilds the lists from the table, and only after
     * notifyDataSetChanged stops the spinner and shows the list again.
     */
    private void refresh() {
        listView.setVisibility(View.GONE);

        // Cleared first because getData only appends; without this step every row would appear
        // twice after a refresh.
        updateTime.clear();
        eventLevel.clear();
        path.clear();
        remark.clear();

        getData();

        myAdapter.notifyDataSetChanged();

        refreshLayout.setRefreshing(false);
        listView.setVisibility(View.VISIBLE);

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows updateTime; the other three lists have the same length because
            // getData fills all four in step.
            return updateTime.size();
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
            View view;
            ViewHolder holder;

            // Reuses a recycled row and its cached views when one is offered, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.item_message_detail, null);
                holder.tvTime = (TextView) view.findViewById(R.id.tv_alert_time);
                holder.tvLevel = (TextView) view.findViewById(R.id.tv_alert_level);
                holder.tvPath = (TextView) view.findViewById(R.id.tv_alert_path);
                holder.tvRemark = (TextView) view.findViewById(R.id.tv_alert_remark);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.tvTime.setText(updateTime.get(position));

            // Maps the numeric level to a label and a colour; for example, level 2 gets rgb(237,
            // 184, 69), and levels 3 and 4 share one label and rgb(235, 93, 93). A level outside 0
            // to 5 sets nothing, so a recycled row keeps the label it last showed.
            switch (eventLevel.get(position)) {
                case 0:
                    holder.tvLevel.setText("未知");
                    holder.tvLevel.setTextColor(Color.rgb(166, 166, 166));
                    break;
                case 1:
                    holder.tvLevel.setText("正常");
                    holder.tvLevel.setTextColor(Color.rgb(61, 181, 141));
                    break;
                case 2:
                    holder.tvLevel.setText("危险");
                    holder.tvLevel.setTextColor(Color.rgb(237, 184, 69));
                    break;
                case 3:
                case 4:
                    holder.tvLevel.setText("故障");
                    holder.tvLevel.setTextColor(Color.rgb(235, 93, 93));
                    break;
                case 5:
                    holder.tvLevel.setText("其他");
                    holder.tvLevel.setTextColor(Color.rgb(0,0,0));
            }

            holder.tvPath.setText(path.get(position));

            holder.tvRemark.setText(remark.get(position));

            return view;
        }
    }

    /**
     * Caches the four text views of one row and is stored as that row view's tag.
     */
    static class ViewHolder {
        public TextView tvTime;
        public TextView tvLevel;
        public TextView tvPath;
        public TextView tvRemark;
    }
}
