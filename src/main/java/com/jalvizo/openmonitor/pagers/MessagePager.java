/*
 * Shows the alerts stored in the local userAlert table as a list with one row per morName, newest
 * first. getData fills four index-aligned lists (morNames, devNames, updateTime, isRead) from the
 * database, and MyAdapter reads them by the same position, so they are always cleared and refilled
 * together before notifyDataSetChanged. Pull-to-refresh, returning from the detail screen and
 * deleting through the long-press menu each run that clear, reload and notify sequence. Tapping a
 * row marks its alerts read and opens UserAlertDetailActivity. Each row's time shows as a clock
 * time for today, a yesterday label, or a month and day.
 */
package com.jalvizo.openmonitor.pagers;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.database.DBOpenHelper;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.pagers.messagepagers.UserAlertDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MessagePager extends Fragment {
    private final String TAG = "MessagePager";
    ImageView ivBack;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    LinearLayout noMessage;
    MyAdapter myAdapter;

    ////////////////////////////////////////////////
    ArrayList<String> morNames;
    /**
     * Index-aligned with morNames: entry i of every list belongs to the same row, and only getData
     * adds to them.
     */
    ArrayList<String> devNames;
    ArrayList<String> updateTime;
    ArrayList<String> isRead;

    /**
     * Matched in onActivityResult so the lists reload only when the detail activity started from
     * this fragment returns.
     */
    private static final int REQUESTCODE = 0;
    /**
     * Parses the stored updateTime text. A value that does not fit this pattern throws in getView,
     * and the raw string is shown instead.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * One instance is reused by every getView call, so access to it is wrapped in
     * synchronized(calendar).
     */
    private final Calendar calendar=new GregorianCalendar();
    private int m_PrevYear;//record yesterday's year
    private int m_CurYear;//record this year
    private int m_PrevMonth;//record yesterday's month
    private int m_CurMonth;//record this month
    private int m_PrevDay;//record yesterday's day
    private int m_CurDay;//record today's day

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.message_pager,container, false);
        // Today's and yesterday's dates are captured only here, so the labels stay fixed until the
        // view is created again.
        Date nowDate=new Date();
        Calendar tempCalendar=new GregorianCalendar();
        tempCalendar.setTime(nowDate);
        m_CurYear=tempCalendar.get(Calendar.YEAR);
        m_CurMonth=tempCalendar.get(Calendar.MONTH);
        m_CurDay=tempCalendar.get(Calendar.DAY_OF_MONTH);
        // Subtracting a day lets Calendar roll the month and year, so on the first of January
        // yesterday is the last day of December of the previous year.
        tempCalendar.add(Calendar.DAY_OF_MONTH,-1);
        m_PrevYear=tempCalendar.get(Calendar.YEAR);
        m_PrevMonth=tempCalendar.get(Calendar.MONTH);
        m_PrevDay=tempCalendar.get(Calendar.DAY_OF_MONTH);
        ivBack = (ImageView) rootView.findViewById(R.id.iv_messgae_back);
        ivBack.setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_message);
        listView = (ListView) rootView.findViewById(R.id.lv_message);
        noMessage = (LinearLayout) rootView.findViewById(R.id.ll_nomessage);

        morNames = new ArrayList<String>();
        devNames = new ArrayList<String>();
        updateTime = new ArrayList<String>();
        isRead = new ArrayList<String>();
        // Data must be loaded before the empty check below, which picks between the list and the
        // placeholder.
        getData();
        myAdapter = new MyAdapter();


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The list is hidden while the lists are cleared and refilled, so no row is drawn
                // from half-loaded data.
                listView.setVisibility(View.INVISIBLE);
                morNames.clear();
                devNames.clear();
                updateTime.clear();
                isRead.clear();
                getData();

                myAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                listView.setVisibility(View.VISIBLE);
            }
        });

        // The adapter, context menu and click listener are attached only when the first load found
        // rows; otherwise only the placeholder is shown.
        if (morNames.isEmpty()) {
            swipeRefreshLayout.setVisibility(View.GONE);
            noMessage.setVisibility(View.VISIBLE);
        } else {
            noMessage.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            listView.setDivider(null);
            listView.setAdapter(myAdapter);
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                    // Item id 0 is the id that onContextItemSelected switches on to delete the
                    // row's alerts.
                    menu.add(0,0,0,"删除");

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String morName = morNames.get(position);
                    String devName = devNames.get(position);
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(App.getContext(), "userAlert", null, 1);
                    SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                    // Only unread rows for this exact morName and devName pair change; the rows
                    // stay in the table.
                    db.execSQL("update userAlert set isRead='Y' where isRead='N' and morName=? and devName=?", new Object[]{morName, devName});
                    db.close();
                    // The dot on the tapped row is hidden at once, because the lists are reloaded
                    // only after the detail activity returns.
                    ImageView isReadIcon = (ImageView) view.findViewById(R.id.iv_messages_isread);
                    isReadIcon.setVisibility(View.GONE);


                    Intent intent = new Intent(getActivity(), UserAlertDetailActivity.class);
                    intent.putExtra("morName", morNames.get(position));
                    startActivityForResult(intent,REQUESTCODE);
                }
            });
        }
        return rootView;
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Reloads the lists from the database so read flags changed on the detail screen show
        // here.
        if(requestCode==REQUESTCODE){
            morNames.clear();
            devNames.clear();
            updateTime.clear();
            isRead.clear();
            getData();

            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast works because the menu was registered on the ListView, which supplies
        // AdapterContextMenuInfo with the long-pressed row position.
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = acmi.position;
        int id = item.getItemId();

        switch (id) {
            case 0:
                String morName = morNames.get(position);
                DBOpenHelper dbOpenHelper = new DBOpenHelper(App.getContext(),"userAlert",null,1);
                SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                // Deletes every stored alert with this morName, not only the newest one the row
                // shows, because getData merges all rows of a morName into one.
                db.delete("userAlert","morName=?",new String[]{morName});


                db.close();
                morNames.clear();
                devNames.clear();
                updateTime.clear();
                isRead.clear();
                getData();

                myAdapter.notifyDataSetChanged();

                listView.setAdapter(myAdapter);

                // getCount returns devNames.size() from the reloaded lists. Zero means the last
                // row was deleted, so the placeholder replaces the list.
                int dataCount=listView.getCount();
                if (dataCount == 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    noMessage.setVisibility(View.VISIBLE);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    private void getData() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(App.getContext(), "userAlert", null, 1);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        //查询userAlert表,显示所有数据,并按照updateTime倒排序
        String orderBy = "updateTime DESC";
        // Sorting by updateTime descending puts the newest row of each morName first. With the
        // yyyy-MM-dd HH:mm:ss layout, text order matches time order.
        Cursor cursor = db.query("userAlert", null, null, null, null, null, orderBy);

        while (cursor.moveToNext()) {
            // Only the first row seen for a morName is kept, with its devName, time and read flag.
            // For example, rows A 10:00, B 09:00, A 08:00 give A 10:00 and B 09:00.
            if (!morNames.contains(cursor.getString(cursor.getColumnIndex("morName")))) {
                morNames.add(cursor.getString(cursor.getColumnIndex("morName")));
                devNames.add(cursor.getString(cursor.getColumnIndex("devName")));
                updateTime.add(cursor.getString(cursor.getColumnIndex("updateTime")));
                isRead.add(cursor.getString(cursor.getColumnIndex("isRead")));
            }
        }
        cursor.close();
        db.close();
    }

    /**
     * Holds the four child views of a row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView devNameText;
        public TextView morNameText;
        public TextView timeText;
        public ImageView isReadIcon;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devNames.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is returned; the rows are read straight from the lists by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;

            // 1.将layoutId布局转换成view对象,
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getContext(), R.layout.item_message, null);

                viewHolder.devNameText = (TextView) view.findViewById(R.id.tv_messages_tv1);
                viewHolder.morNameText = (TextView) view.findViewById(R.id.tv_messages_tv2);
                viewHolder.timeText = (TextView) view.findViewById(R.id.tv_messages_tv3);
                viewHolder.isReadIcon = (ImageView) view.findViewById(R.id.iv_messages_isread);
                view.setTag(viewHolder); // 将viewHolder复用到getView方法之外
            } else {
                // Recycled row: its child views come from the holder tagged when it was first
                // inflated.
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            if (isRead.get(position).equals("Y")) {
                viewHolder.isReadIcon.setVisibility(View.INVISIBLE);
            }

            viewHolder.morNameText.setText(morNames.get(position));
            viewHolder.devNameText.setText(devNames.get(position));
            String resultTime = updateTime.get(position);
            // The calendar field is shared across calls, so setting and reading it stay inside one
            // lock.
            synchronized(calendar) {
            try{
                // If parsing throws, resultTime keeps the raw stored string, and that string is
                // displayed.
                calendar.setTime(format.parse(resultTime));
                if (calendar.get(Calendar.YEAR) == m_CurYear
                        && calendar.get(Calendar.MONTH) == m_CurMonth
                        && calendar.get(Calendar.DAY_OF_MONTH) == m_CurDay) {

                    resultTime = "上午 ";

                    if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
                        resultTime = "下午 ";
                    }
                    // Minutes under ten get a leading zero, so 14:05 shows as "下午 14:05" rather
                    // than 14:5.
                    if (calendar.get(Calendar.MINUTE) < 10)
                        resultTime += calendar.get(Calendar.HOUR_OF_DAY) + ":" + "0" + calendar.get(Calendar.MINUTE);
                    else
                        resultTime += calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                } else if (calendar.get(Calendar.YEAR) == m_PrevYear
                        && calendar.get(Calendar.MONTH) == m_PrevMonth
                        && calendar.get(Calendar.DAY_OF_MONTH) == m_PrevDay) {

                    resultTime = "昨天";

                } else {

                    // Calendar.MONTH counts from zero, hence the +1: month value 2 with day 7
                    // shows as "3月7日".
                    resultTime = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";

                }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                }

            viewHolder.timeText.setText(resultTime);

            // Both branches set the visibility because a recycled view may still carry the
            // previous row's icon state.
            if (isRead.get(position).equals("Y")) {
                viewHolder.isReadIcon.setVisibility(View.GONE);
            } else {
                viewHolder.isReadIcon.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }
}
