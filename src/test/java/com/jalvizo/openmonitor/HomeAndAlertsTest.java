/*
 * Drives the home tab, the untreated and treated alert lists, and their detail screens against the
 * test server inherited as server. Each test starts the main screen and reaches a list by tapping
 * a home-tab tile through open. It then polls conditions with waitFor, because the data arrives
 * after the screen appears. Row checks first force a tall layout through waitCount or rowIs, so
 * that getChildAt reaches every row. Changes made in the UI are checked against the server by
 * re-reading its two alert lists in serverSays, while op changes server state directly to set up a
 * case. Stopping the server, or answering every request with one fixed body through answerAll,
 * drives the timeout and no-data panels.
 */
package com.jalvizo.openmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.activity.MainActivity;
import com.jalvizo.openmonitor.domain.AlertEvent;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.pagers.mainpagers.TreatedDetailActivity;
import com.jalvizo.openmonitor.pagers.mainpagers.TreatedListActivity;
import com.jalvizo.openmonitor.pagers.mainpagers.UnTreatedDetailActivity;
import com.jalvizo.openmonitor.pagers.mainpagers.UntreatedListActivity;
import com.yolanda.nohttp.NoHttp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the home tab, the untreated and treated alert lists and their detail screens. */
public class HomeAndAlertsTest extends AppTest {

    @Test
    public void homeTabShowsStatusFromServerAndReloadsOnResume() throws Exception {
        MainActivity main = mainScreen();
        final View home = home(main);
        // The device count is awaited before anything else is read, because the status fills in
        // only after the tab appears.
        waitText(home, R.id.tv_main_devnum, "9");
        assertEquals("华东运维中心", text(home, R.id.tv_main_title));
        // 9 devices: 2 fault, 4 normal, 1 warning, 2 other; 18 points: 3, 9, 2, 4
        String[][] expected = {
                {"2", "故障 22.2%"}, {"4", "正常 44.4%"}, {"1", "预警 11.1%"}, {"2", "其他 22.2%"},
                {"3", "故障 16.7%"}, {"9", "正常 50.0%"}, {"2", "预警 11.1%"}, {"4", "其他 22.2%"}};
        // Each row pairs a count view with its percentage view, where the percentage is count over
        // total to one decimal: 2 of 9 gives 22.2% and 3 of 18 gives 16.7%.
        int[][] ids = {
                {R.id.tv_main_devError, R.id.tv_main_dePer}, {R.id.tv_main_devNormal, R.id.tv_main_dnPer},
                {R.id.tv_main_devWarning, R.id.tv_main_dwPer}, {R.id.tv_main_devOthers, R.id.tv_main_doPer},
                {R.id.tv_main_morError, R.id.tv_main_mePer}, {R.id.tv_main_morNormal, R.id.tv_main_mnPer},
                {R.id.tv_main_morWarning, R.id.tv_main_mwPer}, {R.id.tv_main_morOthers, R.id.tv_main_moPer}};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i][0], text(home, ids[i][0]));
            assertEquals(expected[i][1], text(home, ids[i][1]));
        }
        assertEquals("18", text(home, R.id.tv_main_mornum));
        // The ring labels show the normal share without a sign: 4/9 gives 44.4 and 9/18 gives
        // 50.0.
        assertEquals("44.4", text(home, R.id.tv_main_devring));
        assertEquals("50.0", text(home, R.id.tv_main_probering));
        // The sweep angles are private fields read by reflection: 4 of 9 devices gives 160 of 360
        // degrees, and 3 of 18 points in error gives 60.
        assertEquals(160f, angle(home.findViewById(R.id.devRing), "normalAngle"), 0.01f);
        assertEquals(60f, angle(home.findViewById(R.id.probeRing), "errorAngle"), 0.01f);
        assertEquals("6", text(home, R.id.tv_main_untreatedAlert));
        assertEquals("4", text(home, R.id.tv_main_treatedAlert));

        server.addAlert("m2012", 2, "内存使用率 85% 超过警告阈值 80%");
        // Pausing and resuming must refetch, so the extra alert raises the untreated count from 6
        // to 7.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitText(home(main), R.id.tv_main_untreatedAlert, "7");

        // an empty data list in place of the status leaves the figures as they were
        answerAll(200, "[]");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The figures do not change here, so there is no text to wait for. The "str[]" log line
        // under tag MainPager is what shows the empty reply was handled before the count is
        // checked.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainPager")) {
                    if (item.msg.equals("str[]")) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals("7", text(home(main), R.id.tv_main_untreatedAlert));
    }

    @Test
    public void untreatedListSortsRefreshesHandlesAndIgnores() {
        MainActivity main = mainScreen();
        UntreatedListActivity list = untreatedList(main, 6);
        ListView lv = (ListView) list.findViewById(R.id.lv_main_untreated);
        // The expected order puts 故障 rows first and the 已忽略 rows last, and each state has its own
        // text colour.
        String[] states = {"故障", "故障", "危险", "禁止", "已忽略", "已忽略"};
        int[] colours = {0xffeb5d5d, 0xffeb5d5d, 0xffedbb45, 0xffa6a6a6, 0xffb2b2b2, 0xffb2b2b2};
        for (int i = 0; i < states.length; i++) {
            TextView state = (TextView) lv.getChildAt(i).findViewById(R.id.tv_alertlist_state);
            assertEquals(states[i], state.getText().toString());
            assertEquals(colours[i], state.getCurrentTextColor());
        }
        assertEquals("数据库服务器-01", rowText(lv, 0, R.id.tv_alertlist_morname));
        assertEquals("Oracle表空间", rowText(lv, 0, R.id.tv_alertlist_devname));

        // pull to refresh picks up a new alert (level 1, newest: first row)
        server.addAlert("m2012", 1, "内存恢复");
        pull((SwipeRefreshLayout) list.findViewById(R.id.refresh_untreated));
        waitCount(lv, 7);
        // A level-1 alert shows as 正常 in #3db58d.
        assertEquals("正常", rowText(lv, 0, R.id.tv_alertlist_state));
        assertEquals(Color.parseColor("#3db58d"),
                ((TextView) lv.getChildAt(0).findViewById(R.id.tv_alertlist_state)).getCurrentTextColor());

        // ignore the newest untreated alert (Oracle表空间): it moves behind the untreated ones
        longPress(lv, 1, "忽略");
        // Of the seven rows, the newly ignored alert becomes row 4, the first of three ignored
        // rows, with Ping just above it.
        waitFor(rowIs(lv, 4, "已忽略"));
        assertEquals("Oracle表空间", rowText(lv, 4, R.id.tv_alertlist_devname));
        assertEquals("Ping", rowText(lv, 3, R.id.tv_alertlist_devname));

        // handle the first: it leaves this list and shows under treated
        longPress(lv, 0, "处理");
        // Row 0 is the new 内存 alert. Handling it drops the list to 6 rows and the treated list to
        // 5, with 内存 first.
        waitCount(lv, 6);
        TreatedListActivity treated = open(main, R.id.ll_main_treated, TreatedListActivity.class);
        ListView tlv = (ListView) treated.findViewById(R.id.lv_main_treated);
        waitCount(tlv, 5);
        assertEquals("内存", rowText(tlv, 0, R.id.tv_alertlist_devname));

        // a pull that fails stops the spinner and shows the list again under the timeout panel
        server.stop();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.findViewById(R.id.refresh_untreated);
        pull(refresh);
        waitFor(visible(list, R.id.untreatedalert_timeout));
        // After the failure the spinner must stop, and the list must stay visible rather than be
        // replaced by the timeout panel.
        assertFalse(refresh.isRefreshing());
        assertEquals(View.VISIBLE, lv.getVisibility());
    }

    @Test
    public void untreatedDetailShowsRowAndServerFieldsThenIgnoresOrDisposes() {
        // addAlert returns the new alert's rid, used later to ask the server for its state. Level
        // 0 shows as 禁止 in rgb 166 grey.
        int rid = server.addAlert("m2023", 0, "脚本无返回");
        MainActivity main = mainScreen();
        UntreatedListActivity list = untreatedList(main, 7);
        ListView lv = (ListView) list.findViewById(R.id.lv_main_untreated);
        UnTreatedDetailActivity detail = openRow(list, lv, 0, UnTreatedDetailActivity.class);
        assertEquals("应用巡检脚本", text(detail, R.id.tv_untreated_title));
        // The path is awaited because it comes from a separate server reply after the detail
        // opens.
        waitText(detail.getWindow().getDecorView(), R.id.tv_untreated_path,
                "华东运维中心/上海数据中心/服务器区/应用服务器-01/应用巡检脚本");
        assertEquals("禁止", text(detail, R.id.tv_untreated_level));
        assertEquals(Color.rgb(166, 166, 166), ((TextView) detail.findViewById(R.id.tv_untreated_level)).getCurrentTextColor());
        assertEquals(rowText(lv, 0, R.id.tv_alertlist_time), text(detail, R.id.tv_untreated_time));
        assertEquals("脚本无返回", text(detail, R.id.tv_untreated_remark));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_untreated_ignore).getVisibility());
        // Ignoring must close the detail at once, while the server change is polled afterwards.
        detail.findViewById(R.id.tv_untreated_ignore).performClick();
        assertTrue(detail.isFinishing());
        waitFor(serverSays(rid, "已忽略"));

        // an ignored alert has no ignore link; the dispose button handles it
        UnTreatedDetailActivity ignored = openRow(list, lv, 6, UnTreatedDetailActivity.class);
        // Row 6 is an ignored row, so the detail hides its ignore link and only the 处理 button
        // acts.
        assertEquals(View.GONE, ignored.findViewById(R.id.tv_untreated_ignore).getVisibility());
        button(ignored, "处理").performClick();
        assertTrue(ignored.isFinishing());
        waitFor(serverSays(6, "已处理"));
    }

    @Test
    public void treatedListRefreshesAndConfirms() {
        MainActivity main = mainScreen();
        TreatedListActivity list = open(main, R.id.ll_main_treated, TreatedListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_main_treated);
        waitCount(lv, 4);
        assertEquals("办公交换机-01", rowText(lv, 0, R.id.tv_alertlist_morname));
        // op moves alert 3 into the treated list on the server, so the pull that follows shows a
        // fifth row.
        op("3", "1001", 1);
        pull((SwipeRefreshLayout) list.findViewById(R.id.refresh_treated));
        waitCount(lv, 5);
        longPress(lv, 0, "确认");
        waitCount(lv, 4);
        // serverSays with "" passes once alert 3 is in neither server list, because found stays ""
        // when no row matches.
        waitFor(serverSays(3, ""));
        assertEquals("办公交换机-01", rowText(lv, 0, R.id.tv_alertlist_morname));

        server.stop();
        pull((SwipeRefreshLayout) list.findViewById(R.id.refresh_treated));
        waitFor(visible(list, R.id.treatedalert_timeout));
        assertEquals(View.VISIBLE, lv.getVisibility());
    }

    @Test
    public void treatedDetailRemarksAndConfirms() {
        MainActivity main = mainScreen();
        TreatedListActivity list = open(main, R.id.ll_main_treated, TreatedListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_main_treated);
        waitCount(lv, 4);
        // row 1 is rid 7 (CPU on 应用服务器-01, level 3, remark 已重启应用服务)
        final TreatedDetailActivity detail = openRow(list, lv, 1, TreatedDetailActivity.class);
        final View root = detail.getWindow().getDecorView();
        waitText(root, R.id.tv_treated_bz, "已重启应用服务");
        assertEquals("CPU", text(detail, R.id.tv_treated_title));
        assertEquals("故障", text(detail, R.id.tv_treated_level));
        assertEquals(rowText(lv, 1, R.id.tv_alertlist_time), text(detail, R.id.tv_treated_time));
        assertEquals("华东运维中心/上海数据中心/服务器区/应用服务器-01/CPU", text(detail, R.id.tv_treated_path));
        assertEquals("CPU使用率 93% 超过错误阈值 90%", text(detail, R.id.tv_treated_remark));

        detail.findViewById(R.id.tv_treated_beizhu).performClick();
        PopupWindow pop = shadowOf(detail.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The remark holds &, % and +, characters with meaning in a query string, and it must
        // appear unchanged after submit.
        String remark = "已扩容 CPU & 内存 100%+";
        ((EditText) pop.getContentView().findViewById(R.id.et_remark)).setText(remark);
        pop.getContentView().findViewById(R.id.tv_remark_submit).performClick();
        assertFalse(pop.isShowing());
        waitText(root, R.id.tv_treated_bz, remark);

        button(detail, "确认").performClick();
        assertTrue(detail.isFinishing());
        waitFor(serverSays(7, ""));
    }

    @Test
    public void emptyListsShowNoDataAndFailedRequestsShowTimeout() throws Exception {
        MainActivity main = mainScreen();
        // These four ops empty the treated list, so it shows the no-data panel and hides the
        // refresh layout.
        op("7", "1001", 4);
        op("8", "1001", 4);
        op("9", "1002", 4);
        op("10", "1001", 4);
        final TreatedListActivity treated = open(main, R.id.ll_main_treated, TreatedListActivity.class);
        waitFor(visible(treated, R.id.treatedalert_nodata));
        assertEquals(View.GONE, treated.findViewById(R.id.refresh_treated).getVisibility());

        server.stop();
        // With the server down, the untreated list must show the timeout panel, not the no-data
        // one.
        final UntreatedListActivity untreated = open(main, R.id.ll_main_untreated, UntreatedListActivity.class);
        waitFor(visible(untreated, R.id.untreatedalert_timeout));
        assertEquals(View.GONE, untreated.findViewById(R.id.untreatedalert_nodata).getVisibility());
        pull((SwipeRefreshLayout) treated.findViewById(R.id.refresh_treated));
        waitFor(visible(treated, R.id.treatedalert_timeout));

        // an error page in place of a list shows the timeout panel too
        answerAll(200, "<html><body>Service Unavailable</body></html>");
        // A body that is not the expected JSON must also lead to the timeout panel on both lists.
        waitFor(visible(open(main, R.id.ll_main_treated, TreatedListActivity.class), R.id.treatedalert_timeout));
        waitFor(visible(open(main, R.id.ll_main_untreated, UntreatedListActivity.class), R.id.untreatedalert_timeout));
    }

    // ---- helpers ----

    private static View home(MainActivity main) {
        // The home tab is looked up in main_vp_content on every call rather than cached.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_vp_content).getView();
    }

    private static String rowText(ListView lv, int row, int id) {
        // getChildAt counts laid-out children, so a row index is valid only while every row is
        // laid out.
        return text(lv.getChildAt(row), id);
    }

    private static void waitText(final View root, final int id, final String expected) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        });
    }

    private static void waitCount(final ListView lv, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Measuring and laying out on each poll lets the rows catch up with the adapter.
                // The wait passes only when the list is visible and both the item count and the
                // child count equal count, so every row is on screen.
                lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                lv.layout(0, 0, 480, 2000);
                return lv.getVisibility() == View.VISIBLE && lv.getCount() == count
                        && lv.getChildCount() == count;
            }
        });
    }

    private static Callable<Boolean> rowIs(final ListView lv, final int row, final String state) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This only lays out, relying on an earlier measure. The child-count check keeps
                // rowText from reading a missing row.
                lv.layout(0, 0, 480, 2000);
                return lv.getChildCount() > row && state.equals(rowText(lv, row, R.id.tv_alertlist_state));
            }
        };
    }

    private static Callable<Boolean> visible(final Activity a, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    private static float angle(View ring, String name) throws Exception {
        // getDeclaredField searches only the ring's own class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = ring.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(ring);
    }

    /** Taps a view of the home tab and starts the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, int id, Class<T> cls) {
        home(main).findViewById(id).performClick();
        // The screen started by the tile's click is captured and launched as cls.
        return launch(cls, nextStarted(main, cls));
    }

    private static UntreatedListActivity untreatedList(MainActivity main, int rows) {
        UntreatedListActivity list = open(main, R.id.ll_main_untreated, UntreatedListActivity.class);
        waitCount((ListView) list.findViewById(R.id.lv_main_untreated), rows);
        return list;
    }

    private static <T extends Activity> T openRow(Activity list, ListView lv, int row, Class<T> cls) {
        // The shadow's performItemClick fires the list's item-click listener for that row.
        shadowOf(lv).performItemClick(row);
        return launch(cls, nextStarted(list, cls));
    }

    /** Long-presses a row and picks an entry of the context menu that opens. */
    private static void longPress(ListView lv, int row, String entry) {
        // The long click must be handled. The latest dialog is then taken as the context menu, and
        // its entries are matched by their toString.
        assertTrue(lv.getChildAt(row).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (entry.equals(items.getAdapter().getItem(i).toString())) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    private static Button button(Activity a, String label) {
        ViewGroup root = (ViewGroup) a.findViewById(android.R.id.content);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case, and the
        // first Button among them is returned.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static String fetch(String path) {
        // A synchronous request to the server address for user admin, returning the response body.
        return NoHttp.startRequestSync(NoHttp.createStringRequest(HttpConnection.getServer("admin") + path)).get();
    }

    private static void op(String rid, String ccu, int optype) {
        assertTrue(fetch("AlertEventLogOp.BSI?rid=" + rid + "&ccu=" + ccu + "&optype=" + optype).contains("success"));
    }

    /** Waits until the server's alert lists give the alert this state ("" once confirmed). */
    private static Callable<Boolean> serverSays(final int rid, final String state) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // found starts as "" and both alert types are read, with the last matching rid
                // winning. Each poll therefore costs two synchronous requests.
                String found = "";
                for (int type = 1; type <= 2; type++) {
                    AlertEvent events = new Gson().fromJson(fetch("GetUserAlertEvent.BSI?alerttype=" + type), AlertEvent.class);
                    for (AlertEvent.DataBean d : events.getData()) {
                        if (d.getRid() == rid) {
                            found = d.getDealstat();
                        }
                    }
                }
                return state.equals(found);
            }
        };
    }
}
