/*
 * Works out the seven cells of one week row in the constructor. For each column it computes the
 * day number, the year and the month, and notes which column is today, if any. getView then draws
 * the selected column (clickTemp) with a filled background and today's column in the accent
 * colour. Selection starts at selectPos, or at today's column when this week contains today, and
 * changes only through setSeclection. Calling CalendarUtils.getWeekdayOfMonth here also records
 * this year and month for the no-argument getWeeksOfMonth.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.usable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;

import java.util.Calendar;

/**
 * One week row (Sunday..Saturday) of a month for the 7-column GridView. Week 1 is the row holding
 * the 1st, so its leading columns belong to the previous month; the trailing columns of the last
 * row belong to the next month.
 */
public class DateAdapter extends BaseAdapter {

    private Context context;
    /**
     * These are parallel arrays indexed by column, 0 = Sunday to 6 = Saturday. A cell's day, year
     * and month are all read from the same index.
     */
    private String[] dayNumbers = new String[7];
    private int[] years = new int[7];
    private int[] months = new int[7];
    /**
     * Stays -1 when none of the seven cells is today's date.
     */
    private int todayPosition = -1;
    private int clickTemp;

    public DateAdapter(Context context, Resources rs, int year, int month, int week, int weeksInMonth, int selectPos, boolean isFirstWeek) {
        this.context = context;
        clickTemp = selectPos;

        int firstWeekday = CalendarUtils.getWeekdayOfMonth(year, month);
        int daysOfMonth = CalendarUtils.getDaysOfMonth(CalendarUtils.isLeapYear(year), month);
        // January's previous month is December of the year before, and December's next month is
        // January of the year after.
        int prevYear = month == 1 ? year - 1 : year;
        int prevMonth = month == 1 ? 12 : month - 1;
        int daysOfPrevMonth = CalendarUtils.getDaysOfMonth(CalendarUtils.isLeapYear(prevYear), prevMonth);
        int nextYear = month == 12 ? year + 1 : year;
        int nextMonth = month == 12 ? 1 : month + 1;

        // Today is read once, when the adapter is built.
        Calendar now = Calendar.getInstance();
        int todayYear = now.get(Calendar.YEAR);
        int todayMonth = now.get(Calendar.MONTH) + 1;
        int todayDay = now.get(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < 7; i++) {
            // Converts the week and column into a day of the month. For example, when the 1st is a
            // Wednesday (firstWeekday 3), week 1 column 0 gives 0 + 0 - 3 + 1 = -2. With a 31-day
            // previous month that becomes 31 + (-2) = 29. Week 1 column 3 gives 1. In a 30-day
            // month, week 5 column 6 gives 28 + 6 - 3 + 1 = 32, which becomes day 2 of the next
            // month.
            int day = 7 * (week - 1) + i - firstWeekday + 1;
            if (day < 1) {
                years[i] = prevYear;
                months[i] = prevMonth;
                day = daysOfPrevMonth + day;
            } else if (day > daysOfMonth) {
                years[i] = nextYear;
                months[i] = nextMonth;
                day = day - daysOfMonth;
            } else {
                years[i] = year;
                months[i] = month;
            }
            dayNumbers[i] = String.valueOf(day);
            // Compares the adjusted day with the year and month of its own cell, so today is found
            // even in a leading or trailing cell from a neighbouring month.
            if (years[i] == todayYear && months[i] == todayMonth && day == todayDay) {
                todayPosition = i;
            }
        }
        // the week that holds today starts with today selected
        if (todayPosition != -1) {
            clickTemp = todayPosition;
        }
    }

    public String[] getDayNumbers() {
        return dayNumbers;
    }

    /**
     * Column now selected: today's column when this week holds today, until setSeclection.
     */
    public int getTodayPosition() {
        return clickTemp;
    }

    /**
     * Only stores the column. The caller must call notifyDataSetChanged for the grid to redraw the
     * highlight.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    public int getCurrentYear(int position) {
        // position must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
        return years[position];
    }

    /**
     * Month 1-12 of that column.
     */
    public int getCurrentMonth(int position) {
        return months[position];
    }

    @Override
    public int getCount() {
        // Always 7, one cell per weekday.
        return dayNumbers.length;
    }

    @Override
    public Object getItem(int position) {
        return dayNumbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused. Both branches below set the background and the text
        // colour, so no highlight carries over from another cell.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bsm_usable_date_item, null);
        }
        TextView tvDay = (TextView) convertView.findViewById(R.id.tv_usable_date_day);
        tvDay.setText(dayNumbers[position]);
        if (position == clickTemp) {
            tvDay.setBackgroundColor(Color.parseColor("#26b8a3"));
            tvDay.setTextColor(Color.WHITE);
        } else {
            tvDay.setBackgroundColor(Color.TRANSPARENT);
            // Today's column keeps the accent text colour when it is not the selected column.
            tvDay.setTextColor(position == todayPosition ? Color.parseColor("#26b8a3") : Color.parseColor("#333333"));
        }
        return convertView;
    }
}
