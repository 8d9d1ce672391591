package com.jalvizo.openmonitor.pagers.bsmpager.usable;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar arithmetic for the week strip. Weeks run Sunday (column 0) to Saturday (column 6);
 * week 1 of a month is the row that holds its 1st.
 */
public class CalendarUtils {

    // Month of the last getWeekdayOfMonth call, read by the no-arg getWeeksOfMonth
    private static int lastYear;
    private static int lastMonth;

    public static int getCurrentYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /**
     * Month 1-12.
     */
    public static int getCurrentMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * Weekday of the month's 1st, 0 = Sunday .. 6 = Saturday.
     */
    public static int getWeekdayOfMonth(int year, int month) {
        lastYear = year;
        lastMonth = month;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Week rows of the month given to the last getWeekdayOfMonth call.
     */
    public static int getWeeksOfMonth() {
        return getWeeksOfMonth(lastYear, lastMonth);
    }

    public static int getWeeksOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = getDaysOfMonth(isLeapYear(year), month);
        return (first + days + 6) / 7;
    }

    /**
     * Weekday of the month's last day, 0 = Sunday .. 6 = Saturday.
     */
    public static int getLastDayOfWeek(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, getDaysOfMonth(isLeapYear(year), month));
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
