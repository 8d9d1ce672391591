/*
 * Shows, for the monitored item passed in the intent as "id", a one-week strip of dates and a
 * horizontal chart of the periods fetched for the chosen day. The constructor runs before any view
 * exists: it works out today's year, month, day, week of the month and week count, and builds a
 * range from midnight to now. onCreate then builds the views, requests that range and wires the
 * listeners. Tapping a day or flinging the week strip builds that day's range and requests it
 * again. MyResponseListener parses each response into mUsableBean, fills the start and end labels
 * and hands the reversed list to HorizontalView, whose scroll index picks the entry whose begin
 * time and duration are shown.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.usable;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Also acts as the GestureDetector listener, so flings on the window or on the grid arrive in
 * onFling.
 */
public class UsableActivity  extends AppCompatActivity implements GestureDetector.OnGestureListener{
    private LinearLayout mBack;
    private ImageView mImageView;
    private TextView mStartDate;
    private TextView mStartTime;
    private TextView mEndDate;
    private TextView mEndTime;
    private TextView mTv_last;
    private  static  String TAG="UsableActivity";
    private String mId;
    private HorizontalView mHorizontalView;
    private String currentTime;
    /**
     * Holds the visible week grid. Each fling adds a new grid and then removes the old one, so it
     * holds one child between gestures.
     */
    private ViewFlipper flipper1 = null;
    private GridView gridView = null;
    private GestureDetector gestureDetector = null;
    private  DateAdapter dateAdapter;
     private static int jumpMonth = 0;
     private  static int jumpYear = 0;
     private static int jumpWeek = 0;
    /**
     * year_c, month_c and day_c stay at today's date from construction; they decide when the title
     * reads as today.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private int week_c=0;
    private int week_num=0;
    private String currentDate = "";
    private int daysOfMonth = 0;      //某月的天数
    private int dayOfWeek = 0;        //具体某一天是星期几
    private int weeksOfMonth=0;
    private boolean isLeapyear = false;  //是否为闰年
    /**
     * Grid column of the chosen day, from 0 to 6; dayNumbers holds the day-of-month text for each
     * column.
     */
    private int selectPostion = 0;
    private String[] dayNumbers = new String[7];
    private TextView tvDate;

    /**
     * 系统当前时间
     */
     private  int currentYear;
     /**
      * Unlike year_c, the fields currentYear, currentMonth, currentWeek and currentNum move as
      * weeks are paged; getCurrent rolls them across month and year boundaries.
      */
     private   int currentMonth;
     private   int currentDay;
    private  int currentNum;
    private  int currentWeek;


    /**
     * currentDate must be set before getCurrentTime runs, because the midnight start time is built
     * from it.
     */
    public UsableActivity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");  //设置当前日期格式
        currentDate = sdf.format(date);

        Log.e(TAG, "currentDate:" + currentDate);
        getCurrentTime();
        year_c = CalendarUtils.getCurrentYear(date);       //获取当前是哪一年
        month_c = CalendarUtils.getCurrentMonth(date);     //获得当前月份
        day_c = CalendarUtils.getCurrentDay(date);         //获得当前日期
        currentYear=year_c;
        currentMonth=month_c;
        currentDay=day_c;
        getCalendar(year_c, month_c);                      //得到某年的某月的天数且这一天是星期几

        week_num=CalendarUtils.getWeeksOfMonth();
        currentNum=week_num;  //获得某月有几周
        // week_c is the week of the month that holds today; the first week holds the 7-dayOfWeek
        // days before the first break. Example with dayOfWeek 3 and day 10: 10 is past 4, and
        // 10-4=6 is not a multiple of 7, so the week is 6/7+2=2. Day 11 gives 7, which is a
        // multiple, so 7/7+1=2 as well. With dayOfWeek 7, day 7 gives 7/7+1=2.
        if(dayOfWeek==7)
            week_c=(day_c/7)+1;
        else{
            if(day_c<=(7-dayOfWeek))
                week_c=1;
            else{
                if (((day_c-(7-dayOfWeek))%7)==0)
                    week_c=((day_c-(7-dayOfWeek))/7)+1;
                else {
                    week_c=((day_c-(7-dayOfWeek))/7)+2;
                }
            }
        }
        currentWeek=week_c;
        // Normalizes the starting week the same way a fling does, so currentMonth can move forward
        // when today falls in a month's last week.
        getCurrent();


    }

    /**
     * Sets isLeapyear, daysOfMonth and dayOfWeek for the given month; the constructor reads
     * dayOfWeek right after this call.
     */
    public void getCalendar(int year, int month) {                   //得到当前年的当前月的天数且这一天是星期几
        isLeapyear = CalendarUtils.isLeapYear(year);              //是否为闰年
        daysOfMonth = CalendarUtils.getDaysOfMonth(isLeapyear, month);    //某月的天数
        Log.e(TAG, "daysOfMonth:"+daysOfMonth+";");
        dayOfWeek = CalendarUtils.getWeekdayOfMonth(year, month);      //具体某一天是星期几
        Log.e(TAG, "dayOfWeek:" + dayOfWeek);
    }
    private     String mCurrentStartTime;
    private    String mCurrentEndTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsm_usable_activity);
        // initView must run before initData and initClick, because both use the views it looks up.
        mId = getIntent().getStringExtra("id");
        initView();
        initData();
        initClick();

    }

    private void initClick() {
        // Returning true consumes the whole gesture, so the UP event arrives. The icon dims on
        // press and the screen closes on release.
        mBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mImageView.setAlpha(0.4f);
                        //按下时半透明
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        mImageView.setAlpha(1f);
                        finish();
                        break;

                    default: break;
                }

                return true;
            }
        });
        mHorizontalView.setOnViewClickListener(new HorizontalView.OnViewClickListener() {
            @Override
            public void onClick(boolean noUable,boolean unknown) {
                if (noUable&&!unknown){
                    Toast.makeText(App.getContext(), "左侧打开", Toast.LENGTH_SHORT).show();
                    Log.e("zzd","左侧打开");

                }else if(!noUable&&unknown){
                    Toast.makeText(App.getContext(), "右侧打开", Toast.LENGTH_SHORT).show();
                    Log.e("zzd","右侧打开");
                }

            }
        });

        mHorizontalView.setOnViewScrollListener(new HorizontalView.OnScrollListener() {
            @Override
            public void onViewScroll(int index) {
                // lastIndex is -1 until the first scroll of each loaded day, so that scroll always
                // updates the label; later calls update it only when the index changes. The duration treats last as
                // seconds: 3725 gives 5 s and 62 minutes, shown as 1 h 2 min 5 s. Hours wrap at
                // 24, so 90000 shows 1 h 0 min 0 s. Entries are read in the order left after
                // onSucceed reverses them.
                if (lastIndex==-1) {
                    Log.e("ccc", "index:" + "================" + index);
                    String begintime = mUsableBean.getData().get(0).getData().get(index).getBegintime();
                    int last = mUsableBean.getData().get(0).getData().get(index).getLast();

                    int s = last%60;
                    int minutes=last/60;
                    int hour = (minutes/60)%24;
                    int m = minutes%60;
                    mTv_last.setText("开始时间："+begintime+"\n持续时间："+hour+"小时"+m+"分"+s+"秒" );
                }
                else {
                    if (index==lastIndex){

                    }else {
                        Log.e("ccc", "index:" + "================" + index);
                        String begintime = mUsableBean.getData().get(0).getData().get(index).getBegintime();
                        int last = mUsableBean.getData().get(0).getData().get(index).getLast();

                        int s = last % 60;
                        int minutes = last / 60;
                        int hour = (minutes / 60) % 24;
                        int m = minutes % 60;
                        mTv_last.setText("开始时间：" + begintime + "\n持续时间：" + hour + "小时" + m + "分" + s + "秒");
                    }
                }
                // Recorded after both branches, so repeated callbacks for the same index leave the
                // label as it is.
                lastIndex=index;


            }

        });
    }
    private void initData() {
         // The first request covers today from midnight up to the moment the activity was
         // constructed.
         getData(mCurrentStartTime,mCurrentEndTime);
    }

    private void getData(String startTime,String endTime)  {
        try {
            Log.e(TAG,"startTime"+startTime+";"+"endTim"+endTime);
            // The response comes back through MyResponseListener. If the call throws
            // UnsupportedEncodingException, the exception is only printed and no data arrives.
            HttpConnection.getLogicFaultQuery(mId, startTime,endTime,new UsableActivity.MyResponseListener());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mBack = (LinearLayout) findViewById(R.id.ll_usable_detail_back);
        mImageView = (ImageView) findViewById(R.id.usable_detail_back);
        mStartDate = (TextView) findViewById(R.id.tv_usable_start_date);
        mStartTime = (TextView) findViewById(R.id.tv_usable_start_time);
        mEndDate = (TextView) findViewById(R.id.tv_usable_end_date);
        mEndTime = (TextView) findViewById(R.id.tv_usable_end_time);
        mTv_last= (TextView) findViewById(R.id.tv_usable_last);
        mHorizontalView = (HorizontalView) findViewById(R.id.hv_usable);
        tvDate= (TextView) findViewById(R.id.tv_uasble_date);
        tvDate.setText("今天");
        gestureDetector = new GestureDetector(this);
        flipper1 = (ViewFlipper) findViewById(R.id.usable_flipper1);
        // The last argument is true when the week is the first of its month. selectPostion is
        // still 0 here; it is replaced by the adapter's today column once the adapter exists.
        dateAdapter = new DateAdapter(this, this.getResources(), currentYear, currentMonth, currentWeek,currentNum,selectPostion,(currentWeek==1));
        addGridView();
        dayNumbers = dateAdapter.getDayNumbers();
        gridView.setAdapter(dateAdapter);
       selectPostion = dateAdapter.getTodayPosition();
       gridView.setSelection(selectPostion);

        // The flipper starts with this single grid at index 0.
        flipper1.addView(gridView,0);
    }

    private void addGridView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A new grid is built on each call because a fling animates from the old grid to this one.
        gridView = new GridView(this);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        //设置手势识别
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwarding the grid's touches to the detector lets flings on the grid page
                // through the weeks.
                return UsableActivity.this.gestureDetector.onTouchEvent(event);
            }
        });

        /**
         * 给GRIDVIEW的每一个GRID设置监听器
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the full range of the tapped day, from 00:00:00 to 23:59:59, using the
                // adapter's year and month for that column.
                selectPostion = position;
                dateAdapter.setSeclection(position);

                 startTime_1=dateAdapter.getCurrentYear(selectPostion)+"-"+ dateAdapter.getCurrentMonth(selectPostion) + "-" + Integer.parseInt(dayNumbers[selectPostion])+" 00:00:00";
                endTime_1=dateAdapter.getCurrentYear(selectPostion)+"-"+ dateAdapter.getCurrentMonth(selectPostion) + "-" + Integer.parseInt(dayNumbers[selectPostion])+" 23:59:59";
                // Only days not later than the compared date are requested. For a later day the
                // chart stays as it was and the title shows the no-data text.
                if (getBigData()<=0) {
                    getData(startTime_1,endTime_1);
                    dateAdapter.notifyDataSetChanged();
                    if (dateAdapter.getCurrentYear(selectPostion) == year_c && dateAdapter.getCurrentMonth(selectPostion) == month_c && Integer.parseInt(dayNumbers[selectPostion]) == day_c) {
                        tvDate.setText("今天");
                    } else
                        tvDate.setText(dateAdapter.getCurrentYear(selectPostion)+ "年" + dateAdapter.getCurrentMonth(selectPostion)+ "月" + dayNumbers[selectPostion] + "日");
                }else{
                    dateAdapter.notifyDataSetChanged();
                    tvDate.setText("暂无数据！");

                }

               }
        });
        gridView.setLayoutParams(params);
    }
    /**
     * Compares the selected column's date with today (year_c, month_c and day_c), returning
     * -1 for earlier, 0 for equal and 1 for later. Example: same year and month, column
     * day 12 and today the 10th gives 1.
     */
    private int getBigData()
    {
        if (dateAdapter.getCurrentYear(selectPostion)<year_c)
            return -1;
        else{
            if (dateAdapter.getCurrentYear(selectPostion)==year_c){
                if (dateAdapter.getCurrentMonth(selectPostion)<month_c)
                    return -1;
                else {
                    if (dateAdapter.getCurrentMonth(selectPostion)==month_c){
                        if (Integer.parseInt(dayNumbers[selectPostion])<day_c)
                            return -1;
                        else{
                            if (Integer.parseInt(dayNumbers[selectPostion])==day_c)
                                return 0;
                            else
                                return 1;

                        }

                    }
                    else
                        return 1;

                }
            }else
                return 1;

        }

    }
    /**
     * Rolls the paged week across month boundaries. Past the last week, it moves to week 1 of the
     * next month; month 12 becomes month 1 of the next year. On the last week, it moves on only
     * when CalendarUtils.getLastDayOfWeek is not 6. Below week 1, it moves to the previous month
     * and sets the week to that month's last week, or the one before it when that last week is the
     * week just left (the month does not end on a Saturday).
     */
    public void getCurrent()
    {
       if (currentWeek>currentNum) {
           if (currentMonth+1<=12)
               currentMonth++;
            else{
            currentMonth=1;
            currentYear++;
            }
             currentWeek=1;
            currentNum=CalendarUtils.getWeeksOfMonth(currentYear,currentMonth);

        }else if (currentWeek==currentNum){
          if (CalendarUtils.getLastDayOfWeek(currentYear,currentMonth)!=6){
            if (currentMonth+1<=12)
                currentMonth++;
            else{
                currentMonth=1;
                currentYear++;
            }
              currentWeek=1;
              currentNum=CalendarUtils.getWeeksOfMonth(currentYear,currentMonth);
          }
        }else if (currentWeek<1){
            if (currentMonth-1>=1)
                currentMonth--;
            else{
                currentMonth=12;
                currentYear--;
            }
            currentNum=CalendarUtils.getWeeksOfMonth(currentYear,currentMonth);
            currentWeek=CalendarUtils.getLastDayOfWeek(currentYear,currentMonth)==6?currentNum:currentNum-1;
        }


    }
   //监听主界面上日期的滑动
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Taken from the outgoing adapter, so the new week keeps the same column selected.
        selectPostion = dateAdapter.getTodayPosition();
        // A horizontal travel of more than 80 pixels to the left pages forward and more than 80 to
        // the right pages back; anything shorter returns false.
        if (e1.getX() - e2.getX() > 80) {
            {
                addGridView();
                currentWeek++;
                getCurrent();
                Log.e(TAG,"向左滑");
                // currentWeek was stepped and normalized first, so this adapter is built for the
                // new week.
                dateAdapter = new DateAdapter(UsableActivity.this, UsableActivity.this.getResources(), currentYear, currentMonth,currentWeek, currentNum,selectPostion,(currentWeek==1));
                dayNumbers = dateAdapter.getDayNumbers();
                 startTime_1=dateAdapter.getCurrentYear(selectPostion)+"-"+ dateAdapter.getCurrentMonth(selectPostion) + "-" + dayNumbers[selectPostion]+" 00:00:00";
                endTime_1=dateAdapter.getCurrentYear(selectPostion)+"-"+ dateAdapter.getCurrentMonth(selectPostion) + "-" + dayNumbers[selectPostion]+" 23:59:59";
                if (getBigData()<=0) {
                     getData(startTime_1,endTime_1);
                    dateAdapter.notifyDataSetChanged();
                    if (dateAdapter.getCurrentYear(selectPostion) == year_c && dateAdapter.getCurrentMonth(selectPostion) == month_c && Integer.parseInt(dayNumbers[selectPostion]) == day_c) {
                        tvDate.setText("今天");
                    } else {
                        tvDate.setText(dateAdapter.getCurrentYear(selectPostion)+ "年" + dateAdapter.getCurrentMonth(selectPostion)+ "月" + dayNumbers[selectPostion] + "日");

                    }
                } else {
                    dateAdapter.notifyDataSetChanged();
                    tvDate.setText("暂无数据！");
                }
                gridView.setAdapter(dateAdapter);
                // The new grid goes in at index 1 and is shown, then the old grid at index 0 is
                // removed, which leaves one child again.
                flipper1.addView(gridView, 1);
                dateAdapter.setSeclection(selectPostion);
                flipper1.setInAnimation(AnimationUtils.loadAnimation(UsableActivity.this, R.anim.push_left_in));
                flipper1.setOutAnimation(AnimationUtils.loadAnimation(UsableActivity.this, R.anim.push_left_out));
                flipper1.showNext();
                flipper1.removeViewAt(0);
                return true;
            }

        } else if (e1.getX() - e2.getX() < -80) {

            addGridView();
            currentWeek--;
            getCurrent();
            Log.e(TAG,"向右滑");
            dateAdapter = new DateAdapter(UsableActivity.this, UsableActivity.this.getResources(), currentYear, currentMonth,currentWeek, currentNum,selectPostion,(currentWeek==1));
            dayNumbers = dateAdapter.getDayNumbers();
            Log.e(TAG,"aaaa"+dateAdapter.getCurrentYear(selectPostion)+":"+ dateAdapter.getCurrentMonth(selectPostion) + ":" + dayNumbers[selectPostion]);
             startTime_1=dateAdapter.getCurrentYear(selectPostion)+"-"+ dateAdapter.getCurrentMonth(selectPostion) + "-" + dayNumbers[selectPostion]+" 00:00:00";
            endTime_1=dateAdapter.getCurrentYear(selectPostion)+"-"+ dateAdapter.getCurrentMonth(selectPostion) + "-" + dayNumbers[selectPostion]+" 23:59:59";
            if (getBigData()<=0) {
                 getData(startTime_1,endTime_1);
                dateAdapter.notifyDataSetChanged();
                if (dateAdapter.getCurrentYear(selectPostion) == year_c && dateAdapter.getCurrentMonth(selectPostion) == month_c && Integer.parseInt(dayNumbers[selectPostion]) == day_c) {
                    tvDate.setText("今天");
                } else {
                    tvDate.setText(dateAdapter.getCurrentYear(selectPostion)+ "年" + dateAdapter.getCurrentMonth(selectPostion) + "月" + dayNumbers[selectPostion] + "日");
                }
            }
            else {
                dateAdapter.notifyDataSetChanged();
                tvDate.setText("暂无数据！");
            }
            gridView.setAdapter(dateAdapter);
            flipper1.addView(gridView, 1);
            dateAdapter.setSeclection(selectPostion);
            flipper1.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            flipper1.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
            // With two children, showPrevious from index 0 wraps to index 1, so the new grid is
            // shown here too.
            flipper1.showPrevious();
            flipper1.removeViewAt(0);
            return true;
        }
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the grid reach onFling through the same detector.
        return gestureDetector.onTouchEvent(event);
    }


    public void getCurrentTime(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");  //设置当前日期格式
        currentTime = sdf.format(date);
        // currentDate uses the pattern yyyy-M-d, which has no space, so the split keeps the whole
        // date; the range runs from midnight to the formatted current time.
        mCurrentStartTime=currentDate.split(" ")[0]+" 00:00:00";
        mCurrentEndTime=currentTime;
        Log.e(TAG,"currentTime:" + currentTime+";"+"currentStartTime" + mCurrentStartTime+";"+"currentEndTime" + mCurrentEndTime);
    }
    @Override
    public boolean onDown(MotionEvent e) {
        // This callback and the ones below return false or do nothing, so only flings lead to any
        // action.
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {

    }

    private String startTime_1;
    private String endTime_1;
    /**
     * The value -1 means no scroll index of the loaded day has been shown yet.
     */
    private   int lastIndex=-1;
    /**
     * The last parsed response that holds periods; the scroll listener reads the list of its first entry.
     */
    private UsableBean mUsableBean;
    public  class MyResponseListener implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Log.e(TAG,"response"+response);
                if (response != null) {
                  String s = response.get();
                    UsableBean bean;
                    try {
                        bean = new Gson().fromJson(s, UsableBean.class);
                    } catch (JsonSyntaxException e) {
                        // A body that is not JSON, such as an error page, ends as a failed request does.
                        onFailed(what, null, null, e, response.getResponseCode(), 0);
                        return;
                    }
                    // A day without periods, or an error body without data, leaves the chart as it
                    // was and shows the no-data title, as a later day does.
                    if (bean.getData() == null || bean.getData().get(0).getData().isEmpty()) {
                        tvDate.setText("暂无数据！");
                        return;
                    }
                    mUsableBean = bean;
                    List<UsableBean.DataBeanX.DataBean> data = mUsableBean.getData().get(0).getData();
                   String begintime= data.get(data.size() - 1).getBegintime();
                    String endtime = data.get(0).getEndtime();
                    String [] bs = begintime.split(" ");
                    String[] es = endtime.split(" ");
                    Log.e(TAG,"begintime=="+begintime+";"+"endtime"+endtime);

                    mStartDate.setText(""+bs[0]);
                    mStartTime.setText(""+bs[1]);
                    mEndDate.setText(""+es[0]);
                    mEndTime.setText(""+es[1]);
                    Collections.reverse(mUsableBean.getData().get(0).getData());

                    mHorizontalView.setData(mUsableBean);
                    lastIndex = -1;
                    mHorizontalView.invalidate();
                }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            // Failures are only logged, and the views keep what they showed before.
            Log.e(TAG,"exception"+exception.getMessage());
        }

        @Override
        public void onFinish(int what) {

        }
    }
}
