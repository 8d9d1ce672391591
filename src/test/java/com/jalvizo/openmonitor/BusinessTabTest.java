/*
 * Drives the Business tab end to end under Robolectric. Each test logs in against the per-test
 * local server from AppTest and opens screens through real clicks. The intent each screen starts
 * is fed to launch to open the next screen. Failure paths repoint the app with pointApp at a port
 * that was just closed, or with answerAll at a server that returns one fixed status and body, then
 * pull to refresh or relaunch. Private fields of views and activities are read with the reflective
 * field helper. Every asynchronous check goes through waitFor, which idles the main looper between
 * polls.
 */
package com.jalvizo.openmonitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.jalvizo.openmonitor.activity.MainActivity;
import com.jalvizo.openmonitor.domain.Node;
import com.jalvizo.openmonitor.pagers.bsmpager.BsmAnalyze;
import com.jalvizo.openmonitor.pagers.bsmpager.BsmDetail;
import com.jalvizo.openmonitor.pagers.bsmpager.bslTree.BSList;
import com.jalvizo.openmonitor.pagers.bsmpager.bslTree.BslDetail;
import com.jalvizo.openmonitor.pagers.bsmpager.busy.BusyActivity;
import com.jalvizo.openmonitor.pagers.bsmpager.healthdetail.HealthDetail;
import com.jalvizo.openmonitor.pagers.bsmpager.usable.DateAdapter;
import com.jalvizo.openmonitor.pagers.bsmpager.usable.UsableActivity;
import com.jalvizo.openmonitor.pagers.monitorpagers.MonitorDetailActivity;
import com.jalvizo.openmonitor.view.HorizontalChart;
import com.jalvizo.openmonitor.view.RoundProgressBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Business tab: the overview, a business's detail and the screens it leads to. */
public class BusinessTabTest extends AppTest {

    /**
     * Loads the overview, then forces a failed refresh through a closed port and a good one
     * through the test server, checking which of the list and the panel is shown each time.
     */
    @Test
    public void overviewShowsRadarAndTilesAndRefreshesAfterFailure() throws Exception {
        View tab = businessTab(mainScreen());
        RecyclerView rv = tab.findViewById(R.id.bsm_rv);
        // Adapter position 0 is a header row, so the four business tiles start at child 1.
        assertEquals(1 + 4, rv.getAdapter().getItemCount());
        assertEquals("网上银行系统", text(rv.getChildAt(1), R.id.bsm_item_name));
        assertEquals("繁忙度：71", text(rv.getChildAt(1), R.id.bsm_item_busy));
        // fault, busy, healthy, usable, danger
        assertArrayEquals(new int[]{1, 2, 2, 3, 1}, (int[]) field(tab.findViewById(R.id.bsm_radar), "deviStateData"));

        SwipeRefreshLayout swipe = tab.findViewById(R.id.bsm_home_pb);
        View panel = tab.findViewById(R.id.ll_bsm_NoOpenUp);
        // pointApp also re-derives the logged-in server address, so the next request goes to a
        // port that refuses connections.
        pointApp(closedPort());
        pull(swipe);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("访问网络失败！", text(tab, R.id.bsm_home_tv_noData));
        assertEquals(View.GONE, rv.getVisibility());
        pointApp(server.getPort());
        pull(swipe);
        // After the failure, the next good refresh must show the list again, hide the panel and
        // stop the spinner.
        waitFor(() -> rv.getVisibility() == View.VISIBLE && panel.getVisibility() == View.GONE);
        assertFalse(swipe.isRefreshing());
    }

    /**
     * The guest account lacks the business right, so the tab shows the not-enabled panel and never
     * gets a list adapter.
     */
    @Test
    public void overviewWithoutBusinessRightShowsNotEnabled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("groupTreeList", logIn("guest", "guest123"));
        intent.putExtra("fromNotification", true);
        MainActivity main = launch(MainActivity.class, intent);
        main.findViewById(R.id.operation_rb).performClick();
        // The tab's fragment view may not exist yet right after the click, hence the null check
        // before reading its visibility.
        waitFor(() -> main.findViewById(R.id.ll_bsm_NoOpenUp) != null
                && main.findViewById(R.id.ll_bsm_NoOpenUp).getVisibility() == View.VISIBLE);
        assertEquals("暂未开通此功能！", text(main, R.id.bsm_home_tv_noData));
        assertNull(((RecyclerView) main.findViewById(R.id.bsm_rv)).getAdapter());
    }

    /**
     * Checks the figures on the first business's detail, then that each entry point starts the
     * right screen with business id b1.
     */
    @Test
    public void detailShowsFiguresReportsAndEntries() {
        BsmDetail d = detail(0);
        assertEquals("网上银行系统", text(d, R.id.tv_bsm_detail_title));
        assertEquals("故障", text(d, R.id.tv_bsm_detail_state));
        assertEquals("繁忙", text(d, R.id.tv_bsm_detail_busy));
        assertEquals(58, ((RoundProgressBar) d.findViewById(R.id.rpb_bsm_detail_health)).getProgress());
        assertEquals(3, ((ViewGroup) d.findViewById(R.id.ll_bsm_detail_resources)).getChildCount());
        // untreated alerts of levels 2, 3 and 4: 3 and 4 on 关键, 2 on 重要
        assertArrayEquals(new int[]{2, 1, 0}, ((HorizontalChart) d.findViewById(R.id.hc_bsm_detail_warning)).getColumnNum());
        ViewGroup reports = reports(d);
        assertEquals("网络流量", ((TextView) reports.getChildAt(2)).getText().toString());

        assertEquals("b1", open(d, R.id.rpb_bsm_detail_health, HealthDetail.class).getStringExtra("id"));
        assertEquals("b1", open(d, R.id.rpb_bsm_detail_usable, UsableActivity.class).getStringExtra("id"));
        assertEquals("b1", open(d, R.id.rpb_bsm_detail_busy, BusyActivity.class).getStringExtra("id"));
        // The logic tree receives the tile's index (0 here) rather than the business id.
        assertEquals(0, open(d, R.id.tv_bsm_detail_tree, BSList.class).getIntExtra("position", -1));
        reports.getChildAt(2).performClick();
        Intent analyze = nextStarted(d, BsmAnalyze.class);
        assertEquals("b1", analyze.getStringExtra("id"));
        // The report screen receives the index of the tapped report row, here the third row, 2.
        assertEquals(2, analyze.getIntExtra("position", -1));
    }

    /**
     * Opens the report charts from the third report row and checks the pager, the page dots and
     * each chart's two series.
     */
    @Test
    public void reportChartsOpenAtChosenItemAndFollowThePage() throws Exception {
        BsmDetail d = detail(0);
        reports(d).getChildAt(2).performClick();
        BsmAnalyze a = launch(BsmAnalyze.class, nextStarted(d, BsmAnalyze.class));
        ViewPager pager = a.findViewById(R.id.bsm_analyse_viewpager);
        waitFor(() -> pager.getAdapter() != null && "网络流量".equals(text(a, R.id.tv_bsmdetail_analyse_title)));
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        View dot = a.findViewById(R.id.bsm_analyse_black_point);
        // distance is only set once the dots have been laid out, so the dot margin is checked
        // after it turns positive: page 2 expects a margin of 2 × distance.
        waitFor(() -> a.distance > 0);
        assertEquals(2 * a.distance, ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin);
        assertEquals(6, ((ViewGroup) a.findViewById(R.id.bsm_analyse_ll_container)).getChildCount());
        // Only the pages the pager has already created are its children, so this loop checks those
        // pages and not all six.
        for (int i = 0; i < pager.getChildCount(); i++) {
            LineData data = (LineData) field(pager.getChildAt(i).findViewById(R.id.bsm_analyse_linechart), "data");
            assertEquals(6, data.getXVals().size());
            assertEquals("最大值", field(data.getDataSets().get(0), "label"));
            assertEquals("平均值", field(data.getDataSets().get(1), "label"));
            assertEquals(6, ((DataSet) data.getDataSets().get(1)).getEntries().size());
        }
        // Moving to page 4 without animation must update the title and put the dot at 4 ×
        // distance.
        pager.setCurrentItem(4, false);
        waitFor(() -> "磁盘使用率".equals(text(a, R.id.tv_bsmdetail_analyse_title)));
        assertEquals(4 * a.distance, ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin);
    }

    /**
     * Walks the logic tree: tabs per first-level node, collapsing and expanding a row, failed and
     * good refreshes, a leaf's monitors, and a reply with two top-level entries.
     */
    @Test
    public void logicTreeTabsPagesRefreshAndLeafDetail() throws Exception {
        Intent opened = open(detail(0), R.id.tv_bsm_detail_tree, BSList.class);
        BSList list = launch(BSList.class, opened);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.bsl_indicator)).getChildAt(0);
        // The indicator's first child holds one tab view per first-level node, and the tabs appear
        // only after the tree has loaded.
        waitFor(() -> tabs.getChildCount() == 4);
        assertEquals("日志审计系统", ((TextView) tabs.getChildAt(2)).getText().toString());
        Fragment page = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Each tab page gets its node in the "node" argument, so the page for b1 is found by
            // that node's id.
            if ("b1".equals(((Node) f.getArguments().get("node")).id)) {
                page = f;
            }
        }
        View root = page.getView();
        ListView tree = root.findViewById(R.id.bsl_fragment_lv);
        waitFor(() -> tree.getAdapter() != null);
        assertEquals(Arrays.asList("接入层", "核心交换机-01", "出口路由器-01", "应用层", "Web服务器-01",
                "应用服务器-01", "数据层", "数据库服务器-01"), labels(tree));
        // Tapping row 0 collapses its group, so the next group header moves up to row 1; a second
        // tap expands it back to all eight rows.
        click(tree, 0);
        assertEquals("应用层", labels(tree).get(1));
        click(tree, 0);
        assertEquals(8, tree.getAdapter().getCount());

        // a failed refresh hides the tree, the next good one shows it again
        SwipeRefreshLayout swipe = root.findViewById(R.id.bsl_fragment_srf);
        pointApp(closedPort());
        pull(swipe);
        waitFor(() -> tree.getVisibility() == View.GONE);
        assertEquals("访问网络失败！", text(root, R.id.bsl_home_tv_noData));
        pointApp(server.getPort());
        pull(swipe);
        waitFor(() -> tree.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.ll_bsl_NoOpenUp).getVisibility());

        // The tree is fully expanded again here, so row 1 is the first leaf under the first group.
        click(tree, 1);
        Intent leaf = nextStarted(list, BslDetail.class);
        assertEquals("b1", leaf.getStringExtra("logicgroup"));
        BslDetail detail = launch(BslDetail.class, leaf);
        ListView points = detail.findViewById(R.id.lv_monitor_child2);
        waitFor(() -> points.getAdapter() != null);
        assertEquals("核心交换机-01", text(detail, R.id.tv_monitor_list));
        assertEquals(2, points.getAdapter().getCount());
        click(points, 1);
        Intent monitor = nextStarted(detail, MonitorDetailActivity.class);
        // The second point row carries monitor m1012 and the device name shown on the leaf screen.
        assertEquals("m1012", monitor.getStringExtra("monitorId"));
        assertEquals("核心交换机-01", monitor.getStringExtra("devName"));

        // a tree of two top-level entries gives the first-level nodes of both as tabs
        answerAll(200, "{\"data\":[{\"id\":\"0\",\"subtree\":[{\"id\":\"b1\",\"mxlabel\":\"甲\",\"mxtype\":4,\"state\":0}]},"
                + "{\"id\":\"9\",\"subtree\":[{\"id\":\"b2\",\"mxlabel\":\"乙\",\"mxtype\":4,\"state\":0}]}]}");
        // The same intent is launched again, now against a server that answers every request with
        // the two-entry tree.
        BSList two = launch(BSList.class, opened);
        ViewGroup twoTabs = (ViewGroup) ((ViewGroup) two.findViewById(R.id.bsl_indicator)).getChildAt(0);
        waitFor(() -> twoTabs.getChildCount() == 2);
        assertEquals("乙", ((TextView) twoTabs.getChildAt(1)).getText().toString());
    }

    /**
     * Checks the health summary and its percentages, selects the warning slice by touching the
     * pie, then switches to the healthy list and opens a monitor from it.
     */
    @Test
    public void healthPieSwitchesListsAndOpensMonitor() {
        HealthDetail h = launch(HealthDetail.class, open(detail(0), R.id.rpb_bsm_detail_health, HealthDetail.class));
        RecyclerView rv = h.findViewById(R.id.bshealth_detail_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 1 && h.findViewById(R.id.chart1) != null);
        assertEquals(1 + 3, rv.getAdapter().getItemCount());
        assertEquals("3", text(h, R.id.tv_bug_count));
        assertEquals("7", text(h, R.id.tv_good_count_1));
        // 3, 1, 7 and 1 of 12
        assertEquals("25%", text(h, R.id.tv_bug_percent));
        assertEquals("8.33%", text(h, R.id.tv_waring_percent));
        assertEquals("58.33%", text(h, R.id.tv_good_percent));
        assertEquals("8.33%", text(h, R.id.tv_orther_percent));

        // tap the warning slice: from the top, 90 degrees of errors, then 30 of warnings
        View pie = h.findViewById(R.id.chart1);
        // Drawing into a bitmap makes the chart compute its slice geometry before the touch is
        // dispatched.
        pie.draw(new Canvas(Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888)));
        float dp = pie.getResources().getDisplayMetrics().density;
        // The touch point is at 0.85 of the radius the test derives from the view size less its dp
        // insets, with the centre's y shifted by 5 dp. An angle of 15° below the 3 o'clock
        // direction lies 105° clockwise from the top, in the middle of the 90–120° warning slice.
        float r = 0.85f * (Math.min(pie.getWidth() - 10 * dp, pie.getHeight() - 15 * dp) / 2f - 5 * dp);
        double a = Math.toRadians(15);
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pie.getWidth() / 2f
                + r * (float) Math.cos(a), (pie.getHeight() + 5 * dp) / 2f + r * (float) Math.sin(a), 0));
        // Selecting a slice replaces the list: the header plus the single warning monitor.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 + 1);
        assertEquals(View.VISIBLE, h.findViewById(R.id.tv_waring_count_1).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.tv_bug_count).getVisibility());

        h.findViewById(R.id.good).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1 + 7 && rv.getChildCount() > 1);
        View row = rv.getChildAt(1);
        row.performClick();
        Intent monitor = nextStarted(h, MonitorDetailActivity.class);
        // The monitor screen gets the name and device exactly as the tapped row shows them.
        assertEquals(text(row, R.id.tv_health_item_monitor), monitor.getStringExtra("monitorName"));
        assertEquals(text(row, R.id.tv_health_item_dev), monitor.getStringExtra("devName"));
    }

    /**
     * Checks the availability screen: today's default window, loading a tapped day, reading the
     * segment under the bar's pointer, paging 60 weeks back, and a reply without periods.
     */
    @Test
    public void availabilityLoadsTappedDayAndShowsSegmentUnderPointer() throws Exception {
        UsableActivity u = launch(UsableActivity.class, open(detail(0), R.id.rpb_bsm_detail_usable, UsableActivity.class));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String today = day.format(new Date());
        waitFor(() -> today.equals(text(u, R.id.tv_usable_start_date)));
        assertEquals("00:00:00", text(u, R.id.tv_usable_start_time));
        assertEquals("今天", text(u, R.id.tv_uasble_date));

        // this week's Sunday, at most six days back
        GridView grid = (GridView) ((ViewFlipper) u.findViewById(R.id.usable_flipper1)).getChildAt(0);
        // Column 0 of the first week grid is that week's Sunday, rebuilt as a date at midnight.
        Calendar sunday = date((DateAdapter) grid.getAdapter(), 0);
        String sun = day.format(sunday.getTime());
        click(grid, 0);
        waitFor(() -> sun.equals(text(u, R.id.tv_usable_start_date)));
        assertEquals("00:00:00", text(u, R.id.tv_usable_start_time));
        assertEquals(sun, text(u, R.id.tv_usable_end_date));
        // The 23:59:59 end time and the dated title are only checked when Sunday is not today.
        if (!sun.equals(today)) {
            assertEquals("23:59:59", text(u, R.id.tv_usable_end_time));
            assertEquals(title(sunday), text(u, R.id.tv_uasble_date));
        }

        // a drag that leaves the pointer mid-bar shows the segment at the middle of the window
        long from = full.parse(sun + " 00:00:00").getTime();
        long to = full.parse(sun + " " + text(u, R.id.tv_usable_end_time)).getTime();
        View bar = u.findViewById(R.id.hv_usable);
        // a tap alone leaves the pointer mid-bar
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 50, 0));
        drag(bar, 100);
        String[] shown = text(u, R.id.tv_usable_last).split("\n");
        long begin = full.parse(shown[0].substring("开始时间：".length())).getTime();
        // The duration text splits on its unit characters into hours, minutes and seconds; for
        // example 1, 30 and 5 give (3600 + 1800 + 5) × 1000 = 5405000 ms.
        String[] hms = shown[1].substring("持续时间：".length()).split("[小时分秒]+");
        long last = (Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2])) * 1000;
        // The segment under the pointer must overlap mid within a slack of ten minutes (600000 ms)
        // on either side.
        long mid = (from + to) / 2, slack = 600000;
        assertTrue(shown[0], begin <= mid + slack && begin + last >= mid - slack);

        // the pointer at the left end shows the day's first segment, also after another day loads
        drag(bar, 100 + 10000);
        assertTrue(text(u, R.id.tv_usable_last).startsWith("开始时间：" + sun + " 00:00:00"));
        // 60 weeks back is before the business's 400 days of history: one segment of no state
        for (int i = 0; i < 60; i++) {
            // A fling from x 100 to x 300 moves the strip back one week, as the week-paging test
            // also asserts.
            u.onFling(touch(100), touch(300), 0, 0);
        }
        grid = (GridView) ((ViewFlipper) u.findViewById(R.id.usable_flipper1)).getChildAt(0);
        String old = day.format(date((DateAdapter) grid.getAdapter(), 0).getTime());
        click(grid, 0);
        waitFor(() -> old.equals(text(u, R.id.tv_usable_start_date)));
        drag(bar, 100 + 10000);
        assertEquals("开始时间：" + old + " 00:00:00\n持续时间：23小时59分59秒", text(u, R.id.tv_usable_last));

        // a day without periods keeps the chart and says there is no data
        answerAll(200, "{\"data\":[{\"data\":[]}]}");
        // Column 1 is the Monday after the old Sunday; an empty period list must leave the bar
        // showing the previous day's segment.
        click(grid, 1);
        waitFor(() -> "暂无数据！".equals(text(u, R.id.tv_uasble_date)));
        drag(bar, 100 + 10000);
        assertEquals("开始时间：" + old + " 00:00:00\n持续时间：23小时59分59秒", text(u, R.id.tv_usable_last));
    }

    /**
     * Reads the busy chart's fields and touches its fourth bar to get the value popup, then opens
     * the third business, which has no busy data.
     */
    @Test
    public void busyBarsShowValuePopupAndNoDataPanel() throws Exception {
        BusyActivity b = launch(BusyActivity.class, open(detail(0), R.id.rpb_bsm_detail_busy, BusyActivity.class));
        View chart = b.findViewById(R.id.hg_busy_chart);
        waitFor(() -> field(chart, "data") != null);
        assertEquals(4, field(chart, "num"));
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // the fourth bar (530 / 5 design units apart) near its foot
        float x = (4 * 106 + 100) * chart.getWidth() / 690f, y = 340 * chart.getHeight() / 470f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        PopupWindow popup = (PopupWindow) field(b, "mPopupWindow");
        assertTrue(popup.isShowing());
        assertEquals("91.0%\n数据库服务器-01", text(popup.getContentView(), R.id.main_tv));

        // The third business tile (index 2) opens a busy screen that ends on the no-data panel.
        BusyActivity none = launch(BusyActivity.class, open(detail(2), R.id.rpb_bsm_detail_busy, BusyActivity.class));
        waitFor(() -> none.findViewById(R.id.ll_busy_NoData).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(none, R.id.busy_home_tv_noData));
    }

    /**
     * Pages the week strip 70 weeks back and 70 forward, checking each week's Sunday, tapping past
     * days, and finally tapping a day in the next week.
     */
    @Test
    public void weekStripPagesByWholeWeeksAndAcceptsEveryPastDay() throws Exception {
        Intent usable = open(detail(0), R.id.rpb_bsm_detail_usable, UsableActivity.class);
        // With a refused port nothing loads, so the drag below runs with no segments and must not
        // fail.
        pointApp(closedPort());
        UsableActivity u = launch(UsableActivity.class, usable);
        // nothing has loaded: a drag on the bar finds no segment to show
        drag(u.findViewById(R.id.hv_usable), 300);
        Calendar now = Calendar.getInstance();
        ViewFlipper flipper = u.findViewById(R.id.usable_flipper1);
        Calendar start = date((DateAdapter) ((GridView) flipper.getChildAt(0)).getAdapter(), 0);
        // expected tracks the Sunday each fling should reach, stepping 7 days per fling.
        Calendar expected = (Calendar) start.clone();
        int tapped = 0;
        // back 70 weeks (every year has a month that ends on a Saturday), then forward again
        for (int i = 0; i < 140; i++) {
            boolean back = i < 70;
            u.onFling(touch(back ? 100 : 300), touch(back ? 300 : 100), 0, 0);
            GridView grid = (GridView) flipper.getChildAt(0);
            DateAdapter week = (DateAdapter) grid.getAdapter();
            expected.add(Calendar.DAY_OF_MONTH, back ? -7 : 7);
            assertEquals("fling " + i, expected.getTime(), date(week, 0).getTime());
            for (int col = 0; col < 7 && back; col++) {
                Calendar c = date(week, col);
                // a day of an earlier month whose number is past today's
                if (c.get(Calendar.MONTH) != now.get(Calendar.MONTH)
                        && c.get(Calendar.DAY_OF_MONTH) > now.get(Calendar.DAY_OF_MONTH)) {
                    click(grid, col);
                    assertEquals(title(c), text(u, R.id.tv_uasble_date));
                    tapped++;
                }
            }
        }
        // When today is the 31st no day number is larger, so tapped may stay 0.
        assertTrue(tapped > 0 || now.get(Calendar.DAY_OF_MONTH) == 31);
        assertEquals(start.getTime(), expected.getTime());
        // One more forward fling goes to next week, and tapping its Sunday shows the no-data text.
        u.onFling(touch(300), touch(100), 0, 0);
        click((GridView) flipper.getChildAt(0), 0);
        assertEquals("暂无数据！", text(u, R.id.tv_uasble_date));
        // Lets callbacks still queued after the taps run before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A refused connection shows the leaf screen's timeout panel; an error body with no data shows
     * its no-data panel and the report screen's failure toast.
     */
    @Test
    public void failedOrDatalessRepliesShowTheScreensPanels() throws Exception {
        Intent leaf = screen(BslDetail.class).putExtra("logicgroup", "b1").putExtra("id", "d1");
        pointApp(closedPort());
        BslDetail failed = launch(BslDetail.class, leaf);
        waitFor(() -> failed.findViewById(R.id.ll_morlist_timeout).getVisibility() == View.VISIBLE);

        // an error body without data: the leaf's no-data panel, the report charts' failure toast
        answerAll(200, "{\"status\":\"failed\",\"errmsg\":\"SessionTimeOut\"}");
        BslDetail empty = launch(BslDetail.class, leaf);
        waitFor(() -> empty.findViewById(R.id.ll_morlist_nodata).getVisibility() == View.VISIBLE);
        launch(BsmAnalyze.class, screen(BsmAnalyze.class));
        waitFor(() -> "网络故障，请稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Checks that the health spinner stops when the second request is dropped and when the monitor
     * list body is empty.
     */
    @Test
    public void healthSpinnerStopsWhenTheMonitorListFailsOrIsEmpty() throws Exception {
        // the summary is answered, the monitor list request is dropped
        AtomicInteger served = new AtomicInteger();
        HttpServer half = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        half.createContext("/", exchange -> {
            // Only the first request gets a body ("{}", 2 bytes); later exchanges are closed
            // without a response.
            if (served.incrementAndGet() == 1) {
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("{}".getBytes());
            }
            exchange.close();
        });
        half.start();
        try {
            pointApp(half.getAddress().getPort());
            SwipeRefreshLayout swipe = launch(HealthDetail.class, screen(HealthDetail.class)).findViewById(R.id.bshealth_detail_swl);
            // (the client sends a dropped GET a second time)
            waitFor(() -> served.get() >= 2 && !swipe.isRefreshing());
        } finally {
            half.stop(0);
        }

        // an empty monitor list body: the header without counts
        answerAll(200, "");
        HealthDetail h = launch(HealthDetail.class, screen(HealthDetail.class));
        waitFor(() -> h.findViewById(R.id.chart1) != null);
        assertEquals("0", text(h, R.id.tv_bug_count));
        assertFalse(((SwipeRefreshLayout) h.findViewById(R.id.bshealth_detail_swl)).isRefreshing());
    }

    /**
     * A 500 status with an HTML body must end each screen in its failure state: the panel, the
     * timeout panel, the toast, a stopped spinner, or a logged exception.
     */
    @Test
    public void errorPageEndsEveryScreenAsAFailedLoad() throws Exception {
        View tab = businessTab(mainScreen());
        answerAll(500, "<html><body>Internal Server Error</body></html>");
        pull(tab.findViewById(R.id.bsm_home_pb));
        waitFor(() -> tab.findViewById(R.id.ll_bsm_NoOpenUp).getVisibility() == View.VISIBLE);
        assertEquals("访问网络失败！", text(tab, R.id.bsm_home_tv_noData));
        assertEquals(View.GONE, tab.findViewById(R.id.bsm_rv).getVisibility());

        BslDetail leaf = launch(BslDetail.class, screen(BslDetail.class).putExtra("logicgroup", "b1").putExtra("id", "d1"));
        waitFor(() -> leaf.findViewById(R.id.ll_morlist_timeout).getVisibility() == View.VISIBLE);
        launch(BsmAnalyze.class, screen(BsmAnalyze.class));
        waitFor(() -> "网络故障，请稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
        HealthDetail h = launch(HealthDetail.class, screen(HealthDetail.class));
        waitFor(() -> !((SwipeRefreshLayout) h.findViewById(R.id.bshealth_detail_swl)).isRefreshing());
        launch(UsableActivity.class, screen(UsableActivity.class));
        // UsableActivity shows no panel for this case, so its failure is checked through a log
        // line beginning "exception" under its own tag.
        waitFor(() -> ShadowLog.getLogsForTag("UsableActivity").stream().anyMatch(l -> l.msg.startsWith("exception")));
    }

    // ---- helpers ----

    /** A screen's intent for business b1, as the detail screen builds it. */
    private static Intent screen(Class<? extends Activity> cls) {
        // Only the business id is set; screens that need more extras, such as the leaf screen, get
        // them added by the caller.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", "b1");
    }

    /** The Business tab once its overview has loaded and laid out. */
    private static View businessTab(MainActivity main) {
        // Waits until the list has an adapter and more than one child, so at least one tile is
        // laid out beyond the header.
        tab(main, R.id.operation_rb, "operation");
        waitFor(() -> {
            RecyclerView rv = main.findViewById(R.id.bsm_rv);
            return rv != null && rv.getAdapter() != null && rv.getChildCount() > 1;
        });
        return main.getSupportFragmentManager().findFragmentByTag("operation").getView();
    }

    /** A business's detail screen, opened from its tile. */
    private BsmDetail detail(int index) {
        MainActivity main = mainScreen();
        RecyclerView rv = businessTab(main).findViewById(R.id.bsm_rv);
        // Tiles sit one position after the header. The list only creates holders for rows on
        // screen, so it scrolls first and waits for the holder to exist.
        rv.scrollToPosition(index + 1);
        waitFor(() -> rv.findViewHolderForAdapterPosition(index + 1) != null);
        rv.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        return launch(BsmDetail.class, nextStarted(main, BsmDetail.class));
    }

    /**
     * Report rows are added after their request returns, so this waits for all six of them.
     */
    private static ViewGroup reports(BsmDetail d) {
        ViewGroup reports = d.findViewById(R.id.ll_bsm_detail_reports);
        waitFor(() -> reports.getChildCount() == 6);
        return reports;
    }

    /**
     * Clicks the view, then asserts the started screen's class and returns its intent.
     */
    private static Intent open(Activity from, int viewId, Class<? extends Activity> screen) {
        from.findViewById(viewId).performClick();
        return nextStarted(from, screen);
    }

    /** Presses the bar at x 100 and moves to x without lifting. */
    private static void drag(View bar, float x) {
        // Both events use y 50; only x differs, so the move shifts the pointer by x - 100.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 50, 0));
    }

    private static Calendar date(DateAdapter week, int col) {
        Calendar c = Calendar.getInstance();
        // clear zeroes the time fields, so dates built here compare equal as midnight instants.
        // The month is lowered by one because Calendar months start at 0.
        c.clear();
        c.set(week.getCurrentYear(col), week.getCurrentMonth(col) - 1, Integer.parseInt(week.getDayNumbers()[col]));
        return c;
    }

    private static String title(Calendar c) {
        // Builds the year, month and day title without zero padding, for example 2024年3月5日.
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds each row fresh, so rows that are not on screen
            // are read too.
            labels.add(text(list.getAdapter().getView(i, null, list), R.id.tv_bsl_tree_label));
        }
        return labels;
    }

    private static void click(AdapterView<?> list, int position) {
        // No row view is passed; position and id are the same number.
        list.performItemClick(null, position, position);
    }

    private static MotionEvent touch(float x) {
        // Only x sets the fling direction; y and time are fixed.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 20, 0);
    }

    private static int closedPort() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves a port where connections
        // are refused.
        ServerSocket s = new ServerSocket(0);
        s.close();
        return s.getLocalPort();
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks up the class chain because the field may be declared in a parent class;
        // NoSuchFieldException is thrown only if no class declares it.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
