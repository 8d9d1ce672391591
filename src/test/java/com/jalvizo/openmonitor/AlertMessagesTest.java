/*
 * Robolectric tests for MyService, its notification, the time-tick receiver, the Messages tab and
 * UserAlertDetailActivity. The service polls, stores alerts in the userAlert SQLite table and
 * posts the notification. Tests write alert rows directly with store and check the table with
 * count, and each of these opens its own DBOpenHelper connection. logIn, launch, mainScreen, tab,
 * pull, text, nextStarted, waitFor and server come from AppTest. Before each test the live threads
 * are recorded, so the after-step can find the Timer threads that test started.
 */
package com.jalvizo.openmonitor;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvizo.openmonitor.activity.MainActivity;
import com.jalvizo.openmonitor.activity.SplashActivity;
import com.jalvizo.openmonitor.database.DBOpenHelper;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.pagers.messagepagers.UserAlertDetailActivity;
import com.jalvizo.openmonitor.service.MyService;
import com.jalvizo.openmonitor.utils.SharePreferenceUtil;
import com.yolanda.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the alert service, its notification, the Messages tab and a message's detail. */
public class AlertMessagesTest extends AppTest {

    private Set<Thread> before;

    @Before
    public void noteThreads() {
        // getAllStackTraces builds a new map on each call, so this key set is a fixed snapshot
        // that later thread starts do not change.
        before = Thread.getAllStackTraces().keySet();
    }

    /**
     * A MyService that is not destroyed keeps its Timer, and a poller left over reads the prefs,
     * server and cookies of whatever test runs next: log out and end this test's pollers between
     * two polls.
     */
    @After
    @SuppressWarnings("removal")
    public void logOut() {
        SharePreferenceUtil.saveBoolean(App.getContext(), "isLoadSucess", false);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads that are new since the snapshot and carry java.util.Timer's default
            // "Timer-" name prefix are stopped.
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                // TIMED_WAITING means the Timer thread is sleeping until its next run, so stopping
                // it then does not cut into a poll that is in progress.
                waitFor(() -> t.getState() == Thread.State.TIMED_WAITING);
                try {
                    t.stop();
                } catch (UnsupportedOperationException e) {
                    // Java 20+: the flag alone
                }
            }
        }
    }

    @Test
    public void serviceStoresEachNewAlertUnreadAndNotifiesOnce() {
        Intent intent = new Intent(App.getContext(), MainActivity.class);
        // MainActivity expects the login reply as the groupTreeList extra. The login flag is set
        // before launch because the activity starts the service on creation.
        intent.putExtra("groupTreeList", logIn("admin", "admin123"));
        SharePreferenceUtil.saveBoolean(App.getContext(), "isLoadSucess", true);
        MainActivity main = launch(MainActivity.class, intent);
        // Robolectric records a started service but does not run it. The recorded intent is used
        // to build and start MyService by hand.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);

        // The first poll should leave four unread rows and one notification.
        waitFor(() -> count("isRead=?", "N") == 4 && notification() != null);
        SQLiteDatabase db = db();
        // The row with rid 1 is checked field by field against the values the service stored.
        Cursor c = db.query("userAlert", null, "rid=1", null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("数据库服务器-01", c.getString(c.getColumnIndex("devName")));
        assertEquals("Oracle表空间", c.getString(c.getColumnIndex("morName")));
        assertEquals(4, c.getInt(c.getColumnIndex("eventLevel")));
        assertEquals("表空间使用率 98% 超过错误阈值 95%", c.getString(c.getColumnIndex("remark")));
        c.close();
        db.close();
        assertEquals("告警消息", notification().extras.getString(Notification.EXTRA_TITLE));
        // The notification's number carries the count of new alerts, 4. The following line checks
        // that only one notification was posted for them.
        assertEquals(4, notification().number);
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void serviceLogsInAgainAfterSessionTimeOutAndStopsAfterLogout() {
        logIn("admin", "admin123");
        // With the session cookie gone, the first poll fails as a timed-out session.
        NoHttp.initialize(App.getContext()); // the session cookie is gone: the server answers SessionTimeOut
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // A cookie appearing again shows that the service logged in again by itself. No rows are
        // stored by that point.
        waitFor(() -> !((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().isEmpty());
        assertEquals(0, count(null));

        // A new alert on the server is followed by another start command to trigger a poll. The
        // table should then hold the earlier four rows plus this one, with the new rid stored
        // exactly once.
        int rid = server.addAlert("m2042", 3, "CPU 91%");
        service.startCommand(0, 2);
        waitFor(() -> count(null) == 5);
        assertEquals(1, count("rid=?", String.valueOf(rid)));

        // With the flag false, the next start command should make the service stop itself.
        // Destroying it should then end its Timer thread.
        SharePreferenceUtil.saveBoolean(App.getContext(), "isLoadSucess", false);
        service.startCommand(0, 3);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("Timer-")));
    }

    @Test
    public void timeTickStartsServiceOnlyWhenLoggedInAndNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        // Each broadcast is followed by idling the main looper so the receiver runs before the
        // assertions.
        app.sendBroadcast(tick);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService()); // flag unset before a first login

        SharePreferenceUtil.saveBoolean(app, "isLoadSucess", true);
        app.sendBroadcast(tick);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyService.class);
        // Reporting MyService as running makes the receiver skip starting it, even though the
        // login flag is true.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        app.sendBroadcast(tick);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void notificationTapOpensSplashAndClosesMainScreen() throws Exception {
        MainActivity main = mainScreen();
        SharePreferenceUtil.saveBoolean(App.getContext(), "isLoadSucess", true);
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        waitFor(() -> notification() != null);

        // Sending the notification's content intent should open SplashActivity with
        // fromNotification set and finish the main screen.
        notification().contentIntent.send();
        Intent splash = nextStarted(main, SplashActivity.class);
        assertTrue(splash.getBooleanExtra("fromNotification", false));
        waitFor(main::isFinishing);
    }

    @Test
    public void notificationSoundAndVibrationFollowSettings() throws Exception {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // showNotification is private, so it is called by reflection with a count of 2.
        Method show = MyService.class.getDeclaredMethod("showNotification", int.class);
        show.setAccessible(true);
        // Each {sound, shake} pair maps to the defaults at the same index: both give DEFAULT_ALL,
        // sound only gives DEFAULT_SOUND, shake only gives DEFAULT_VIBRATE, and neither gives 0.
        boolean[][] prefs = {{true, true}, {true, false}, {false, true}, {false, false}};
        int[] defaults = {Notification.DEFAULT_ALL, Notification.DEFAULT_SOUND, Notification.DEFAULT_VIBRATE, 0};
        for (int i = 0; i < prefs.length; i++) {
            SharePreferenceUtil.saveBoolean(service, "issound", prefs[i][0]);
            SharePreferenceUtil.saveBoolean(service, "isshake", prefs[i][1]);
            show.invoke(service, 2);
            assertEquals("sound " + prefs[i][0] + " shake " + prefs[i][1], defaults[i], notification().defaults);
        }
    }

    @Test
    public void messagesTabListsMonitorsOpensDeletesAndRefreshes() throws Exception {
        MainActivity main = mainScreen();
        View pager = messages(main);
        // With an empty table the no-message view is shown and the refresh list is hidden.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.ll_nomessage).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.refresh_message).getVisibility());

        store("出口路由器-01", "Ping", "2020-03-08 09:00:00", 3, "N");
        store("出口路由器-01", "Ping", "2020-03-06 09:00:00", 3, "N");
        store("数据库服务器-01", "Oracle表空间", "2020-03-07 10:00:00", 4, "N");
        // Switching to another tab and back to Messages reloads the list with the three stored
        // rows.
        main.findViewById(R.id.main_rb).performClick();
        pager = messages(main);
        ListView list = (ListView) pager.findViewById(R.id.lv_message);
        // Rows group by monitor name, so the three alerts give two rows. The first row is Ping's
        // newest alert, dated 3月8日.
        assertEquals(2, list.getCount());
        assertRow(list, 0, "出口路由器-01", "Ping", "3月8日", true);

        // Opening a row marks every Ping row as read, leaves one unread row for the other monitor,
        // hides the row's dot and opens the detail screen for Ping.
        shadowOf(list).performItemClick(0);
        assertEquals(0, count("morName=? and isRead=?", "Ping", "N"));
        assertEquals(1, count("isRead=?", "N"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_messages_isread).getVisibility());
        assertEquals("Ping", nextStarted(main, UserAlertDetailActivity.class).getStringExtra("morName"));

        // Deleting a row removes every stored alert of that monitor, not just the one shown.
        delete(list, 1);
        assertEquals(0, count("morName=?", "Oracle表空间"));
        assertEquals(1, list.getCount());

        // A pull to refresh picks up the new row and puts it first because it is the newest. The
        // Ping row now shows as read.
        store("Web服务器-01", "CPU", "2020-03-09 08:00:00", 2, "N");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) pager.findViewById(R.id.refresh_message);
        pull(refresh);
        assertFalse(refresh.isRefreshing());
        assertEquals(2, list.getCount());
        assertRow(list, 0, "Web服务器-01", "CPU", "3月9日", true);
        assertRow(list, 1, "出口路由器-01", "Ping", "3月8日", false);

        // Deleting both remaining rows empties the table and brings back the no-message view.
        delete(list, 0);
        delete(list, 0);
        assertEquals(0, count(null));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.ll_nomessage).getVisibility());
    }

    @Test
    public void rowsShowEachMonitorsNewestAlertWithTimeLabel() {
        // Dates are built from the current day so that the today and yesterday labels can be
        // tested.
        Calendar day = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA).format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA).format(day.getTime());
        // Six alerts across five devices but four monitor names give four rows. The router's Ping
        // alert is hidden by the newer Ping alert from the core switch.
        store("核心交换机-01", "Ping", today + "14:30:00", 2, "N");
        store("出口路由器-01", "Ping", today + "09:05:00", 3, "N");
        // CPU's newest alert is already read and an older one is unread. The row shows as read, so
        // its dot follows the newest alert only.
        store("Web服务器-01", "CPU", today + "09:05:00", 2, "Y");
        store("Web服务器-01", "CPU", yesterday + "22:00:00", 2, "N");
        store("数据库服务器-01", "Oracle表空间", yesterday + "23:59:59", 4, "N");
        store("日志服务器", "系统日志", "2019-12-31 23:00:00", 1, "N");

        ListView list = (ListView) messages(mainScreen()).findViewById(R.id.lv_message);
        assertEquals(4, list.getCount());
        // Today's alerts show 上午 or 下午 before the hour with no leading zero, yesterday's show 昨天,
        // and older ones show month and day.
        assertRow(list, 0, "核心交换机-01", "Ping", "下午 14:30", true);
        assertRow(list, 1, "Web服务器-01", "CPU", "上午 9:05", false);
        assertRow(list, 2, "数据库服务器-01", "Oracle表空间", "昨天", true);
        assertRow(list, 3, "日志服务器", "系统日志", "12月31日", true);
    }

    @Test
    public void detailListsMonitorAlertsNewestFirstRefreshesAndGoesBack() throws Exception {
        store("出口路由器-01", "Ping", "2020-03-07 09:00:00", 3, "N");
        store("出口路由器-01", "Ping", "2020-03-08 09:00:00", 2, "N");
        store("Web服务器-01", "CPU", "2020-03-09 09:00:00", 2, "N");
        // The detail screen lists only the rows whose morName matches the extra, newest first.
        Intent intent = new Intent(App.getContext(), UserAlertDetailActivity.class).putExtra("morName", "Ping");
        UserAlertDetailActivity detail = launch(UserAlertDetailActivity.class, intent);
        assertEquals("Ping", ((TextView) detail.findViewById(R.id.tv_messages_title)).getText().toString());
        ListView list = (ListView) detail.findViewById(R.id.lv_message);
        assertEquals(2, list.getCount());
        // Level 2 shows 危险 in amber and level 3 shows 故障 in red. The path and remark text come
        // unchanged from the stored row.
        assertDetail(list, 0, "2020-03-08 09:00:00", "危险", Color.rgb(237, 184, 69));
        assertEquals("华东运维中心/出口路由器-01/Ping", text(list.getChildAt(0), R.id.tv_alert_path));
        assertEquals("alert of 2020-03-08 09:00:00", text(list.getChildAt(0), R.id.tv_alert_remark));
        assertDetail(list, 1, "2020-03-07 09:00:00", "故障", Color.rgb(235, 93, 93));

        // After a pull to refresh the new level-4 row comes first, also labelled 故障 in red.
        store("出口路由器-01", "Ping", "2020-03-10 09:00:00", 4, "N");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) detail.findViewById(R.id.refresh_message);
        pull(refresh);
        assertFalse(refresh.isRefreshing());
        assertEquals(3, list.getCount());
        assertDetail(list, 0, "2020-03-10 09:00:00", "故障", Color.rgb(235, 93, 93));

        View back = detail.findViewById(R.id.iv_messgae_back);
        long t = SystemClock.uptimeMillis();
        // The back view finishes the activity on ACTION_UP only; ACTION_DOWN alone leaves it open.
        back.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(detail.isFinishing());
        back.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void unknownLevelShowsGreyUnknownNotNormal() {
        // Level 0 shows 未知 in grey rather than the green 正常 shown for level 1.
        store("办公交换机-01", "Ping", "2020-03-07 09:00:00", 1, "N");
        store("办公交换机-01", "Ping", "2020-03-08 09:00:00", 0, "N");
        Intent intent = new Intent(App.getContext(), UserAlertDetailActivity.class).putExtra("morName", "Ping");
        ListView list = (ListView) launch(UserAlertDetailActivity.class, intent).findViewById(R.id.lv_message);
        assertDetail(list, 0, "2020-03-08 09:00:00", "未知", Color.rgb(166, 166, 166));
        assertDetail(list, 1, "2020-03-07 09:00:00", "正常", Color.rgb(61, 181, 141));
    }

    // ---- helpers ----

    private static NotificationManager notifications() {
        return (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notification() {
        // Reads the notification posted with id 0.
        return shadowOf(notifications()).getNotification(0);
    }

    private static SQLiteDatabase db() {
        // Opens the userAlert database at version 1. Callers close it after each use.
        return new DBOpenHelper(App.getContext(), "userAlert", null, 1).getWritableDatabase();
    }

    /** Stores a row as MyService does. */
    private static void store(String dev, String mor, String time, int level, String read) {
        // Writes the same columns the service stores. path and remark are built from the other
        // values so that tests can predict them.
        ContentValues values = new ContentValues();
        values.put("eventLevel", level);
        values.put("devName", dev);
        values.put("morName", mor);
        values.put("updateTime", time);
        values.put("path", "华东运维中心/" + dev + "/" + mor);
        values.put("remark", "alert of " + time);
        values.put("isRead", read);
        SQLiteDatabase db = db();
        db.insert("userAlert", null, values);
        db.close();
    }

    /**
     * A null where counts every row. Any args fill the where clause's ? placeholders in order.
     */
    private static int count(String where, String... args) {
        SQLiteDatabase db = db();
        Cursor c = db.query("userAlert", null, where, args, null, null, null);
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    /** Opens the Messages tab and returns its view. */
    private static View messages(MainActivity main) {
        // Selects the Messages radio button and returns the view of the tab registered under
        // "message".
        return tab(main, R.id.message_rb, "message").getView();
    }

    /** Long press on a row and 删除 in its context menu. */
    private static void delete(ListView list, int position) {
        // The first item of the latest alert dialog is 删除. The looper is idled so the deletion and
        // the list update run before the caller asserts.
        list.getChildAt(position).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRow(ListView list, int position, String dev, String mor, String time, boolean unread) {
        View row = list.getChildAt(position);
        assertEquals(dev, text(row, R.id.tv_messages_tv1));
        assertEquals(mor, text(row, R.id.tv_messages_tv2));
        assertEquals(time, text(row, R.id.tv_messages_tv3));
        // The unread dot must be visible for an unread row and gone for a read one.
        assertEquals(unread ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_messages_isread).getVisibility());
    }

    private static void assertDetail(ListView list, int position, String time, String level, int colour) {
        View row = list.getChildAt(position);
        assertEquals(time, text(row, R.id.tv_alert_time));
        TextView label = (TextView) row.findViewById(R.id.tv_alert_level);
        assertEquals(level, label.getText().toString());
        // The level colour is checked through the label's current text colour.
        assertEquals(colour, label.getCurrentTextColor());
    }
}
