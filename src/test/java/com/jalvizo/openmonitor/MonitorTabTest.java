/*
 * Drives the Monitor tab end to end under Robolectric. Each test either starts from monitorTab,
 * which opens the main screen, switches to the monitor tab and waits for the full home list, or
 * opens a screen directly with open(). Tests click tree rows, tabs, search fields and list rows,
 * then follow the started intents into the search, monitor list and monitor detail screens. Loads
 * finish asynchronously, so checks poll through the waitFor-based helpers (waitRows, waitShown,
 * detailPage) rather than asserting straight after a click. The server's replies are swapped with
 * answerAll or cut off with server.stop() to exercise failed loads.
 */
package com.jalvizo.openmonitor;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvizo.openmonitor.activity.MainActivity;
import com.jalvizo.openmonitor.pagers.MonitorPager;
import com.jalvizo.openmonitor.pagers.monitorpagers.DevAllFragment;
import com.jalvizo.openmonitor.pagers.monitorpagers.DevDangerFragment;
import com.jalvizo.openmonitor.pagers.monitorpagers.DevErrorFragment;
import com.jalvizo.openmonitor.pagers.monitorpagers.DevNormalFragment;
import com.jalvizo.openmonitor.pagers.monitorpagers.DevOtherFragment;
import com.jalvizo.openmonitor.pagers.monitorpagers.MonitorDetailActivity;
import com.jalvizo.openmonitor.pagers.monitorpagers.MonitorDetailReport;
import com.jalvizo.openmonitor.pagers.monitorpagers.MonitorDetailSummary;
import com.jalvizo.openmonitor.pagers.monitorpagers.MonitorListActivity;
import com.jalvizo.openmonitor.pagers.monitorpagers.SearchActivity;
import com.jalvizo.openmonitor.utils.UI;
import com.jalvizo.openmonitor.view.HistoGram;
import com.jalvizo.openmonitor.view.MySlidingMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the Monitor tab's group tree and device tabs, device search, monitors and detail. */
public class MonitorTabTest extends AppTest {

    /**
     * Device names in the order the 全部 page lists them after a home-group load. waitRows compares
     * with equals, so both the order and the count of nine must match.
     */
    private static final List<String> ALL_ORDERED = Arrays.asList("出口路由器-01", "数据库服务器-01",
            "Web服务器-01", "分部路由器", "办公交换机-01", "核心交换机-01", "应用服务器-01", "日志服务器", "测试服务器");

    /**
     * JUnit builds a new instance for each test, so this stays null until monitorTab runs in the
     * same test; nextStarted(main, ...) relies on it.
     */
    private MainActivity main;

    @Test
    public void groupTreeLoadsDevicesIntoFiveTabs() throws Exception {
        MonitorPager pager = monitorTab();
        View root = pager.getView();
        MySlidingMenu menu = (MySlidingMenu) root;
        root.findViewById(R.id.monitor_drawerSwitch).performClick();
        idle();
        // The switch click only starts the drawer; idling the looper lets it reach the open state
        // before the checks.
        assertEquals(MySlidingMenu.DragState.open, menu.currentState);
        // When open, the content panel is pushed right while the sliding panel sits at the left
        // edge.
        assertTrue(root.findViewById(R.id.ll_monitor_content).getLeft() > 0);
        assertEquals(0, root.findViewById(R.id.ll_monitor_sliding).getLeft());

        // home row: the root company with its worst state (4); tree rows flattened and indented
        assertEquals("华东运维中心", ((TextView) root.findViewById(R.id.monitor_sliding_home)).getText().toString());
        assertEquals(UI.getIcon("company", 4), resId((ImageView) root.findViewById(R.id.iv_mhome)));
        ListView tree = (ListView) root.findViewById(R.id.lv_monitor_grouptree);
        assertEquals(Arrays.asList("上海数据中心", "核心网络", "服务器区", "数据库集群", "杭州分部", "办公网络", "备用机房"),
                texts(tree, R.id.tv_grouptree_name));
        // Row indentation is derived from the screen width, so the expected padding is computed
        // from the same display metrics the app uses.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Rows are built straight from the adapter, so their views exist even if the list has not
        // laid them out.
        View vessel = tree.getAdapter().getView(0, null, tree);
        View dir = tree.getAdapter().getView(3, null, tree);
        assertEquals(UI.getIcon("vessel", 4), resId((ImageView) vessel.findViewById(R.id.iv_grouptree_icon)));
        assertEquals(UI.getIcon("dir", 4), resId((ImageView) dir.findViewById(R.id.iv_grouptree_icon)));
        assertEquals(0, vessel.getPaddingLeft());
        // 数据库集群 at index 3 sits two levels below the top vessel row, so its padding is 2 units of
        // width × 19 / 360; on a 720 px wide screen that is 2 × 720 × 19 / 360 = 76 px.
        assertEquals(2 * width * 19 / 360, dir.getPaddingLeft());

        // a group row (核心网络: d101 state 1, d102 state 3) loads its devices and closes the menu
        shadowOf(tree).performItemClick(1);
        // After the click the list reloads asynchronously, so the test polls until exactly these
        // two names show.
        waitRows(pager, Arrays.asList("出口路由器-01", "核心交换机-01"));
        assertEquals(MySlidingMenu.DragState.close, menu.currentState);
        ListView all = list(page(pager, DevAllFragment.class));
        View row = all.getAdapter().getView(0, null, all);
        // Row 0 is 出口路由器-01, the state 3 device, so its icon is the router icon at state 3.
        assertEquals(UI.getIcon("router", 3), resId((ImageView) row.findViewById(R.id.child_img)));

        // the home row loads every device again
        root.findViewById(R.id.monitor_sliding_home).performClick();
        waitRows(pager, ALL_ORDERED);

        // tapping a tab and swiping change the page; the tab follows the page
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.monitor_viewpager);
        ViewGroup tabs = (ViewGroup) root.findViewById(R.id.monitor_indicator);
        assertEquals(Arrays.asList("全部", "正常", "危险", "故障", "其他"), childTexts(tabs));
        tabs.getChildAt(3).performClick();
        idle();
        assertEquals(3, viewPager.getCurrentItem());
        viewPager.beginFakeDrag();
        // Dragging left by 70% of the page width passes the snap point, so on release the pager
        // settles on the next page, moving from 3 to 4.
        viewPager.fakeDragBy(-viewPager.getWidth() * 0.7f);
        viewPager.endFakeDrag();
        idle();
        assertEquals(4, viewPager.getCurrentItem());
        // The tab strip follows a swipe as well as a tap.
        assertTrue(tabs.getChildAt(4).isSelected());
    }

    @Test
    public void eachTabKeepsItsStatesInTheCodesOrder() throws Exception {
        MonitorPager pager = monitorTab();
        ViewGroup tabs = (ViewGroup) pager.getView().findViewById(R.id.monitor_indicator);
        assertEquals(ALL_ORDERED, rows(pager, DevAllFragment.class));
        // 正常 is built only once it is shown
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(Arrays.asList("核心交换机-01", "应用服务器-01", "日志服务器", "测试服务器"),
                rows(pager, DevNormalFragment.class));
        // Only index 3 is clicked, but the test also reads 危险 and 其他, so it relies on the pages
        // beside the current one being built.
        tabs.getChildAt(3).performClick();
        idle();
        assertEquals(Arrays.asList("Web服务器-01"), rows(pager, DevDangerFragment.class));
        assertEquals(Arrays.asList("出口路由器-01", "数据库服务器-01"), rows(pager, DevErrorFragment.class));
        assertEquals(Arrays.asList("分部路由器", "办公交换机-01"), rows(pager, DevOtherFragment.class));

        // a refresh that fails, or whose reply holds no data entry, keeps each tab's rows in view
        server.stop();
        pullEach(pager);
        // A success status with an empty data array must also count as a failed load.
        answerAll(200, "{\"status\":\"success\",\"data\":[]}");
        pullEach(pager);
    }

    @Test
    public void menuSearchFillsTabsAndRefreshReloadsTheGroup() throws Exception {
        MonitorPager pager = monitorTab();
        View root = pager.getView();
        root.findViewById(R.id.monitor_drawerSwitch).performClick();
        EditText search = (EditText) root.findViewById(R.id.et_monitor_search);
        // Fires the search the same way the keyboard's search key would.
        search(search, "路由器");
        waitRows(pager, Arrays.asList("出口路由器-01", "分部路由器"));
        // The field is cleared and the drawer closed once the search has been sent.
        assertEquals("", search.getText().toString());
        assertEquals(MySlidingMenu.DragState.close, ((MySlidingMenu) root).currentState);

        // pull to refresh asks the server again for the group (home), not for the search
        DevAllFragment all = page(pager, DevAllFragment.class);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) all.getView().findViewById(R.id.monitor_refresh);
        pull(refresh);
        waitRows(pager, ALL_ORDERED);
        // After the reload the list is visible again and the spinner has stopped.
        assertEquals(View.VISIBLE, list(all).getVisibility());
        assertFalse(refresh.isRefreshing());

        // a server error page in place of the device list is a failed load too
        answerAll(500, "<html><body>Internal Server Error</body></html>");
        pullEach(pager);
    }

    @Test
    public void searchTextWithASpecialCharacterSearchesEverything() {
        // open logs in first, so this screen needs no main activity.
        SearchActivity search = open(SearchActivity.class);
        EditText field = (EditText) search.findViewById(R.id.et_search);
        ListView results = (ListView) search.findViewById(R.id.lv_search);
        search(field, "no such&device");
        waitShown(results);
        assertEquals(9, results.getAdapter().getCount());
    }

    @Test
    public void searchScreenListsMatchesNothingFoundAndOpensMonitors() {
        MonitorPager pager = monitorTab();
        View box = pager.getView().findViewById(R.id.monitor_search);
        // The search box is driven with raw down and up touch events rather than performClick.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // The search screen is built from the intent that the main screen started.
        SearchActivity search = launch(SearchActivity.class, nextStarted(main, SearchActivity.class));
        EditText field = (EditText) search.findViewById(R.id.et_search);
        ListView results = (ListView) search.findViewById(R.id.lv_search);
        View none = search.findViewById(R.id.ll_search_null);

        // A text with no match shows the empty panel, echoes the keyword and hides the result
        // list.
        search(field, "不存在的设备");
        waitShown(none);
        assertEquals("不存在的设备", ((TextView) search.findViewById(R.id.search_keywords)).getText().toString());
        assertEquals(View.GONE, results.getVisibility());

        // A partial address matches four devices, in an order that differs from ALL_ORDERED.
        search(field, "10.1.2");
        waitShown(results);
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(Arrays.asList("Web服务器-01", "应用服务器-01", "数据库服务器-01", "日志服务器"),
                texts(results, R.id.child_tv));

        // Index 2 is 数据库服务器-01; its intent carries both the id and the name to the monitor list.
        shadowOf(results).performItemClick(2);
        Intent intent = nextStarted(search, MonitorListActivity.class);
        assertEquals("d203", intent.getStringExtra("devId"));
        assertEquals("数据库服务器-01", intent.getStringExtra("devName"));
    }

    @Test
    public void deviceRowOpensItsMonitorsOrNoData() {
        MonitorPager pager = monitorTab();
        // 数据库服务器-01 (d203) is the second row of 全部
        shadowOf(list(page(pager, DevAllFragment.class))).performItemClick(1);
        Intent intent = nextStarted(main, MonitorListActivity.class);
        assertEquals("d203", intent.getStringExtra("devId"));
        MonitorListActivity monitors = launch(MonitorListActivity.class, intent);
        waitShown(monitorList(monitors));
        assertEquals("数据库服务器-01", ((TextView) monitors.findViewById(R.id.tv_monitor_list)).getText().toString());
        ListView lv = monitorList(monitors);
        assertEquals(Arrays.asList("Oracle表空间", "CPU", "内存"), texts(lv, R.id.tv_monitorlist_item));
        // Expected state per row, in list order: Oracle表空间 4, CPU 3, 内存 5. Each row's icon must be
        // the status icon for that state.
        int[] states = {4, 3, 5};
        for (int i = 0; i < states.length; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            assertEquals(UI.getIcon("status", states[i]), resId((ImageView) row.findViewById(R.id.iv_monitorlist_item)));
        }

        // 测试服务器 (d303) has no monitors: the no-data panel
        MonitorListActivity none = open(MonitorListActivity.class, "devId", "d303", "devName", "测试服务器");
        waitShown(none.findViewById(R.id.ll_morlist_nodata));
        // The no-data panel replaces the list rather than showing beside it.
        assertEquals(View.GONE, monitorList(none).getVisibility());

        // a device no longer on the server (no data entry): the no-data panel too
        MonitorListActivity gone = open(MonitorListActivity.class, "devId", "d999", "devName", "旧设备");
        waitShown(gone.findViewById(R.id.ll_morlist_nodata));
    }

    @Test
    public void monitorRowOpensSummaryAndReport() {
        MonitorListActivity monitors = open(MonitorListActivity.class, "devId", "d102", "devName", "出口路由器-01");
        waitShown(monitorList(monitors));
        shadowOf(monitorList(monitors)).performItemClick(0);
        Intent intent = nextStarted(monitors, MonitorDetailActivity.class);
        MonitorDetailActivity detail = launch(MonitorDetailActivity.class, intent);
        // detailPage waits until both detail requests have answered and the summary fragment has a
        // view.
        View summary = detailPage(detail, MonitorDetailSummary.class).getView();
        assertEquals("Ping", ((TextView) detail.findViewById(R.id.tv_monitor_detail)).getText().toString());
        // The detail screen has two tabs: summary and report.
        assertEquals(Arrays.asList("概述", "报告"), childTexts((ViewGroup) detail.findViewById(R.id.indicator_child3)));

        // normal layout, properties by position
        assertEquals("出口路由器-01", text(summary, R.id.tv_msummary_name));
        assertEquals("Ping", text(summary, R.id.tv_msummary_type));
        assertEquals("1分钟", text(summary, R.id.tv_msummary_monitorfrequency));
        assertEquals("网络巡检", text(summary, R.id.tv_msummary_task));
        assertEquals("重要", text(summary, R.id.tv_msummary_important));
        assertEquals("m1021", text(summary, R.id.tv_msummary_id));
        // indicator rows of a state 3 monitor: red, value | threshold
        LinearLayout rows = (LinearLayout) summary.findViewById(R.id.ll_msummary);
        // One indicator row per indicator; this monitor has two.
        assertEquals(2, rows.getChildCount());
        assertEquals("响应时间(ms)", text(rows.getChildAt(0), R.id.tv_indicator_key));
        TextView value = (TextView) rows.getChildAt(0).findViewById(R.id.tv_indicator_value);
        // The value text ends with " | " followed by the threshold, here >100.
        assertTrue(value.getText().toString().endsWith(" | >100"));
        // Red for this state 3 monitor's value.
        assertEquals(Color.rgb(235, 93, 93), value.getCurrentTextColor());

        // the report tab: one bar chart per indicator
        ((ViewGroup) detail.findViewById(R.id.indicator_child3)).getChildAt(1).performClick();
        idle();
        // The tab click moves the detail pager to the report page.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager_child3)).getCurrentItem());
        LinearLayout charts = (LinearLayout) detailPage(detail, MonitorDetailReport.class).getView()
                .findViewById(R.id.ll_mreport);
        assertEquals(2, charts.getChildCount());
        assertEquals("响应时间(ms)", text(charts.getChildAt(0), R.id.tv_mreport_title));
        assertEquals("丢包率(%)", text(charts.getChildAt(1), R.id.tv_mreport_title));
        // The chart slot inside each report row holds a HistoGram view.
        assertTrue(charts.getChildAt(1).findViewById(R.id.staticview) instanceof HistoGram);
    }

    @Test
    public void summaryLayoutsForSyslogAndRemark() throws Exception {
        // Syslog: 9 properties, the special layout
        View syslog = detailPage(open(MonitorDetailActivity.class,
                "monitorId", "m2041", "devName", "日志服务器"),
                MonitorDetailSummary.class).getView();
        assertEquals(View.GONE, syslog.findViewById(R.id.ll_monitordetail_normal).getVisibility());
        assertEquals(View.VISIBLE, syslog.findViewById(R.id.ll_monitordetail_special).getVisibility());
        assertEquals("日志服务器", text(syslog, R.id.tv_special_name));
        assertEquals("Syslog", text(syslog, R.id.tv_special_type));
        assertEquals("60秒", text(syslog, R.id.tv_special_timeout));
        assertEquals("m2041", text(syslog, R.id.tv_special_id));
        assertEquals("sshd[2231]: Accepted publickey for ops from 10.1.9.8", text(syslog, R.id.tv_special_remark));
        // The alert setting text uses the teal colour in the Syslog layout.
        assertEquals(Color.parseColor("#26b8a3"),
                ((TextView) syslog.findViewById(R.id.tv_special_alertsetting)).getCurrentTextColor());

        // a first indicator named 备注 shows the remark form instead of indicator rows
        View remark = detailPage(open(MonitorDetailActivity.class,
                "monitorId", "m2023", "devName", "应用服务器-01"),
                MonitorDetailSummary.class).getView();
        assertEquals(View.VISIBLE, remark.findViewById(R.id.ll_monitordetail_normal).getVisibility());
        assertEquals(View.VISIBLE, remark.findViewById(R.id.rl_remark).getVisibility());
        assertEquals("脚本未返回数据，等待下次采集", text(remark, R.id.tv_msummary_remark));
        // No indicator rows are added when the remark form is shown.
        assertEquals(0, ((ViewGroup) remark.findViewById(R.id.ll_msummary)).getChildCount());
        assertEquals("m2023", text(remark, R.id.tv_msummary_id));
        // The error frequency uses the orange colour in the remark case.
        assertEquals(Color.parseColor("#ff6600"),
                ((TextView) remark.findViewById(R.id.tv_msummary_errorfrequency)).getCurrentTextColor());

        // a monitor no longer on the server (no data entry): the page keeps the layout's defaults
        View gone = detailPage(open(MonitorDetailActivity.class, "monitorId", "m999", "devName", "旧设备"),
                MonitorDetailSummary.class).getView();
        // With no data entry, the id view keeps the layout's empty text.
        assertEquals("", text(gone, R.id.tv_msummary_id));

        // 10 properties are too few for the normal layout: the special one, read by position
        String props = String.join(",", Collections.nCopies(10, "{\"name\":\"名称\",\"value\":\"值\"}"));
        answerAll(200, "{\"status\":\"success\",\"data\":[{\"state\":1,\"property\":[" + props + "]}]}");
        // Launched directly rather than through open, which would log in again after the canned
        // reply is set.
        View ten = detailPage(launch(MonitorDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MonitorDetailActivity.class).putExtra("monitorId", "m2041")), MonitorDetailSummary.class).getView();
        assertEquals(View.VISIBLE, ten.findViewById(R.id.ll_monitordetail_special).getVisibility());
        // Read by position, the id slot shows 值, since every property carries that value.
        assertEquals("值", text(ten, R.id.tv_special_id));
    }

    // ---- helpers ----

    /** The main screen, then its Monitor tab with the home group's devices loaded. */
    private MonitorPager monitorTab() {
        main = mainScreen();
        // The cast relies on the monitor radio button showing a MonitorPager.
        MonitorPager pager = (MonitorPager) tab(main, R.id.monitor_rb, "monitor");
        // Waiting here means every test starts from a complete 全部 list.
        waitRows(pager, ALL_ORDERED);
        return pager;
    }

    /** Pulls each device tab in turn: the load fails, the spinner stops and the rows stay shown. */
    private static void pullEach(MonitorPager pager) {
        ViewGroup tabs = (ViewGroup) pager.getView().findViewById(R.id.monitor_indicator);
        // Listed in the same order as the tab strip, so tab i maps to pages.get(i).
        List<Class<? extends Fragment>> pages = Arrays.asList(DevAllFragment.class, DevNormalFragment.class,
                DevDangerFragment.class, DevErrorFragment.class, DevOtherFragment.class);
        for (int i = 0; i < pages.size(); i++) {
            tabs.getChildAt(i).performClick();
            idle();
            Fragment page = page(pager, pages.get(i));
            // Rows are captured before the pull so the same list can be compared afterwards.
            List<String> shown = rows(pager, pages.get(i));
            final SwipeRefreshLayout refresh = (SwipeRefreshLayout) page.getView().findViewById(R.id.monitor_refresh);
            // Clears earlier toasts so the check below reads the toast from this pull only.
            ShadowToast.reset();
            pull(refresh);
            // The load is asynchronous; the spinner stopping marks its end.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !refresh.isRefreshing();
                }
            });
            assertEquals("加载数据失败！", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, list(page).getVisibility());
            assertEquals(shown, rows(pager, pages.get(i)));
        }
    }

    /**
     * Runs the tasks queued on the main looper so clicks, page changes and posted work settle
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Scans the host's child fragments for an instance of cls that has a view. Fragments without a
     * view are skipped, and null is returned when none match, which rows() reads as "no list yet".
     */
    private static <T extends Fragment> T page(Fragment host, Class<T> cls) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static ListView list(Fragment page) {
        // Each device tab page holds its list under the same id.
        return (ListView) page.getView().findViewById(R.id.lv_monitor);
    }

    /** Names shown by a device tab, or null while it has no built list. */
    private static List<String> rows(Fragment host, Class<? extends Fragment> cls) {
        Fragment page = page(host, cls);
        // Any of the three missing means the tab is not built yet; null then never equals a name
        // list in waitRows.
        if (page == null || list(page) == null || list(page).getAdapter() == null) {
            return null;
        }
        return texts(list(page), R.id.child_tv);
    }

    /**
     * Builds each row with getView(i, null, lv), so rows outside the visible area are read too.
     */
    private static List<String> texts(ListView lv, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(text(lv.getAdapter().getView(i, null, lv), textId));
        }
        return out;
    }

    /**
     * Expects every child to be a TextView, as the tab strips here are; any other child type makes
     * the cast throw.
     */
    private static List<String> childTexts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /**
     * Robolectric's drawable shadow records the resource the drawable came from, which lets icons
     * be compared with UI.getIcon values.
     */
    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Logs in and opens the screen with the extras given as key, value pairs. */
    private static <T extends android.app.Activity> T open(Class<T> cls, String... extras) {
        // Logs in first, so a test can open a screen without going through the main screen.
        logIn("admin", "admin123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come in key, value pairs; an odd count makes extras[i + 1] throw.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return launch(cls, intent);
    }

    private static ListView monitorList(MonitorListActivity activity) {
        // The monitor list screen's ListView, used by several tests to wait on and click rows.
        return (ListView) activity.findViewById(R.id.lv_monitor_child2);
    }

    /**
     * Polls until the 全部 tab shows exactly these names in this order.
     */
    private static void waitRows(final MonitorPager pager, final List<String> names) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names.equals(rows(pager, DevAllFragment.class));
            }
        });
    }

    /**
     * Polls until the view is shown; views that start hidden and appear once a load answers are
     * awaited this way.
     */
    private static void waitShown(final View view) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * The text is set before the search action fires, so the handler reads the new text.
     */
    private static void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits until both detail requests have answered and the page is built. */
    private static <T extends Fragment> T detailPage(final MonitorDetailActivity detail, final Class<T> cls) {
        // A one-slot array lets the anonymous Callable hand back what it found, since captured
        // locals must be final.
        final Object[] found = new Object[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Detail pages belong to the activity's support fragment manager, not to a
                // fragment's child manager as in page().
                for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                    if (cls.isInstance(f) && f.getView() != null) {
                        found[0] = f;
                    }
                }
                // The wait ends only once a matching fragment has a view; if several match, the
                // last one in the list is kept.
                return found[0] != null;
            }
        });
        return cls.cast(found[0]);
    }
}
