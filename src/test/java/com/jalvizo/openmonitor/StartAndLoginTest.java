/*
 * Drives the app's splash, login, LAN settings and main screens under Robolectric. Each test
 * launches activities with inherited helpers, clicks their views, and checks the intent each
 * screen starts next, the latest toast and the values left in Constant's static fields. The
 * helpers at the top build the splash intent, type an account and press login, wait for a given
 * toast, pick buttons from the LAN screen's popups read by reflection, and count or add rows of
 * the userAlert table. Tests that need a network reply poll with waitFor, and several stop the
 * inherited server partway through so that later requests fail. Because Constant's state is
 * static, many tests set the flags they rely on before they launch anything.
 */
package com.jalvizo.openmonitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvizo.openmonitor.activity.LoginActivity;
import com.jalvizo.openmonitor.activity.LoginLanActivity;
import com.jalvizo.openmonitor.activity.MainActivity;
import com.jalvizo.openmonitor.activity.SplashActivity;
import com.jalvizo.openmonitor.database.DBOpenHelper;
import com.jalvizo.openmonitor.pagers.BusinessManagerPager;
import com.jalvizo.openmonitor.pagers.MainPager;
import com.jalvizo.openmonitor.pagers.MessagePager;
import com.jalvizo.openmonitor.pagers.MonitorPager;
import com.jalvizo.openmonitor.pagers.SettingsPager;
import com.jalvizo.openmonitor.service.MyService;
import com.jalvizo.openmonitor.url.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the splash, the LAN settings, login, auto-login, forward mode and the main screen. */
public class StartAndLoginTest extends AppTest {

    /**
     * The fromNotification extra set here is what the splash test later expects to find again on
     * the login intent.
     */
    private static Intent splash(boolean fromNotification) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        intent.putExtra("fromNotification", fromNotification);
        return intent;
    }

    /**
     * An empty Intent is enough, because the login screen is launched directly rather than from
     * the splash.
     */
    private static LoginActivity loginScreen() {
        return launch(LoginActivity.class, new Intent());
    }

    /** Types the account into the login screen and presses the login button. */
    private static void typeAndLogin(Activity login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(pwd);
        login.findViewById(R.id.bt_login).performClick();
    }

    private static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so this returns at once if that toast already
                // has this text.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Opens a popup of the LAN screen by its label and clicks one of its buttons. */
    private static void choose(LoginLanActivity lan, int label, String popField, int button) {
        lan.findViewById(label).performClick();
        // The popup is read from the activity's field named popField; the callers pass pop for the
        // protocol label and proxyPop for the proxy label.
        PopupWindow pop = ReflectionHelpers.getField(lan, popField);
        // Clicking the label must show the popup, and clicking one of its buttons must dismiss it
        // again.
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(button).performClick();
        assertFalse(pop.isShowing());
    }

    private static LoginLanActivity lanFrom(LoginActivity login) {
        login.findViewById(R.id.tv_login_lan).performClick();
        // The LAN screen is launched with the intent the login screen started, so any extras it
        // put there reach it.
        return launch(LoginLanActivity.class, nextStarted(login, LoginLanActivity.class));
    }

    private static SQLiteDatabase alerts() {
        // Opens a database named userAlert at version 1 through the app's DBOpenHelper; each
        // caller closes it after one use.
        return new DBOpenHelper(RuntimeEnvironment.getApplication(), "userAlert", null, 1).getWritableDatabase();
    }

    private static long storedAlerts() {
        SQLiteDatabase db = alerts();
        // queryNumEntries counts every row of the userAlert table.
        long n = DatabaseUtils.queryNumEntries(db, "userAlert");
        db.close();
        return n;
    }

    private static void storeAlert() {
        SQLiteDatabase db = alerts();
        ContentValues row = new ContentValues();
        // Only rid and isRead are filled in; every other column takes its default.
        row.put("rid", 1);
        row.put("isRead", "N");
        db.insert("userAlert", null, row);
        db.close();
    }

    // ---- jobs ----

    @Test
    public void splashWithoutAutoLoginOpensLoginHandingOnFromNotification() {
        // With auto-login off, the splash must go straight to the login screen instead of logging
        // in first.
        Constant.setisAutoLogin(false);
        SplashActivity splash = launch(SplashActivity.class, splash(true));
        Intent next = nextStarted(splash, LoginActivity.class);
        // The true set by splash(true) has to be passed on, because the default of false would
        // fail this assertion if the extra were dropped.
        assertTrue(next.getBooleanExtra("fromNotification", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lanSettingsStoreProtocolProxyIpAndPortAndExitReturnsToCloud() {
        // The test starts in cloud mode, so the assertions after saving show that the LAN screen
        // switched to local mode.
        Constant.setisUseLocal(false);
        LoginLanActivity lan = lanFrom(loginScreen());
        TextView protocol = (TextView) lan.findViewById(R.id.tv_loginlan_protocol);
        // Choosing bt_pop_2 and then bt_pop_1 shows that both labels can be set, and leaves Http
        // selected, which the saved isLocalHttps of false confirms.
        choose(lan, R.id.tv_loginlan_protocol, "pop", R.id.bt_pop_2);
        assertEquals("Https>", protocol.getText().toString());
        choose(lan, R.id.tv_loginlan_protocol, "pop", R.id.bt_pop_1);
        assertEquals("Http>", protocol.getText().toString());
        // The proxy choice bt_proxy_pop_2 is what turns php forward on when the screen is saved.
        choose(lan, R.id.tv_loginlan_proxy, "proxyPop", R.id.bt_proxy_pop_2);
        assertEquals(lan.getString(R.string.use_proxy),
                ((TextView) lan.findViewById(R.id.tv_loginlan_proxy)).getText().toString());
        ((EditText) lan.findViewById(R.id.et_loginlan_ip)).setText("localhost");
        ((EditText) lan.findViewById(R.id.et_loginlan_port)).setText("8443");
        // Saving finishes the screen and writes each field into Constant.
        lan.findViewById(R.id.bt_loginlan).performClick();
        assertTrue(lan.isFinishing());
        assertTrue(Constant.getisUseLocal());
        assertFalse(Constant.getisLocalHttps());
        assertTrue(Constant.getisUsePhpForward());
        assertEquals("localhost", Constant.getLocalIP());
        assertEquals("8443", Constant.getLocalPort());

        // A fresh LAN screen shows the saved IP, so the screen fills its fields from Constant.
        LoginLanActivity again = launch(LoginLanActivity.class, new Intent());
        assertEquals("localhost", ((EditText) again.findViewById(R.id.et_loginlan_ip)).getText().toString());
        // Exit switches back to the cloud settings, overwriting the local IP and port saved above.
        again.findViewById(R.id.tv_loginlan_exit).performClick();
        assertTrue(again.isFinishing());
        assertFalse(Constant.getisUseLocal());
        assertTrue(Constant.getisLocalHttps());
        assertEquals("cloud.example", Constant.getLocalIP());
        assertEquals("443", Constant.getLocalPort());
    }

    @Test
    public void loginSavesAccountOpensMainAndClearsAlertsOnlyForANewAccount() {
        // A different stored user, with auto-login off, makes admin a new account, and a new
        // account is what clears the stored alert.
        Constant.setUserName("guest");
        Constant.setisAutoLogin(false);
        // One alert row is stored before the login; the count of 0 below shows that logging in as
        // a new user emptied the table.
        storeAlert();
        LoginActivity login = loginScreen();
        typeAndLogin(login, "admin", "admin123");
        Intent main = nextStarted(login, MainActivity.class);
        // The groupTreeList extra carries the server's group tree as text, and the check only
        // looks for one group name in it.
        assertTrue(main.getStringExtra("groupTreeList").contains("华东运维中心"));
        assertFalse(main.getBooleanExtra("fromNotification", true));
        assertTrue(login.isFinishing());
        assertEquals("admin", Constant.getUserName());
        assertEquals("admin123", Constant.getUserPwd());
        // The login server is built from the inherited test server's local address and port,
        // ending in a slash.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/", Constant.getLoginServer());
        assertTrue(Constant.getisAutoLogin());
        assertEquals(0, storedAlerts());

        // the same account again keeps the stored alerts
        storeAlert();
        // The login screen fills in the user name saved by the first login.
        LoginActivity second = loginScreen();
        assertEquals("admin", ((EditText) second.findViewById(R.id.et_login_username)).getText().toString());
        typeAndLogin(second, "admin", "admin123");
        nextStarted(second, MainActivity.class);
        // The count of 1 is the row stored just above; the first login had already cleared the
        // earlier row.
        assertEquals(1, storedAlerts());
    }

    @Test
    public void autoLoginFromSplashOpensMainWithTheTree() {
        // The splash opens the main screen only if auto-login succeeds, so logIn has to leave a
        // stored account with auto-login on.
        logIn("admin", "admin123");
        SplashActivity splash = launch(SplashActivity.class, splash(false));
        Intent main = nextStarted(splash, MainActivity.class);
        // The tree fetched by auto-login travels in the same groupTreeList extra as the tree from
        // a typed login.
        assertTrue(main.getStringExtra("groupTreeList").contains("上海数据中心"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forwardModeLogsInAndLaterRequestsGoThroughForwardPhp() {
        final LoginActivity login = loginScreen();
        LoginLanActivity lan = lanFrom(login);
        // The proxy choice turns php forward on, and the IP and port point at the test server so
        // that forwarded requests still reach it.
        choose(lan, R.id.tv_loginlan_proxy, "proxyPop", R.id.bt_proxy_pop_2);
        ((EditText) lan.findViewById(R.id.et_loginlan_ip)).setText("127.0.0.1");
        ((EditText) lan.findViewById(R.id.et_loginlan_port)).setText(String.valueOf(server.getPort()));
        lan.findViewById(R.id.bt_loginlan).performClick();
        assertTrue(Constant.getisUsePhpForward());

        typeAndLogin(login, "admin", "admin123");
        // The main screen is launched with the intent the login started, so it receives the tree
        // extra.
        final MainActivity main = launch(MainActivity.class, nextStarted(login, MainActivity.class));
        // The device count label reads 9 once the device status reply has been shown; waiting for
        // it ensures that all three requests have been logged.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "9".equals(((TextView) main.findViewById(R.id.tv_main_devnum)).getText().toString());
            }
        });
        // Every logged URL must start with this forward.php prefix, and its bsi parameter names
        // the real endpoint, for example base followed by mxlogin.BSI? for the login.
        String base = "http://127.0.0.1:" + server.getPort() + "/forward.php?bsi=";
        String urls = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpConnection")) {
            // The HttpConnection tag also logs messages that are not URLs, so only messages
            // starting with http are checked.
            if (item.msg.startsWith("http")) {
                assertTrue(item.msg, item.msg.startsWith(base));
                // The collected URLs become the failure message below, so a failure prints every
                // URL that was seen.
                urls += item.msg + "\n";
            }
        }
        assertTrue(urls, urls.contains(base + "mxlogin.BSI?"));
        assertTrue(urls, urls.contains(base + "GetManageAllGroupTreeList.BSI"));
        assertTrue(urls, urls.contains(base + "getallDevsMstatus.bsi?"));
    }

    @Test
    public void mainScreenTabsShowTheirPages() {
        MainActivity main = mainScreen();
        // The main screen opens on MainPager before any tab is clicked.
        assertEquals(MainPager.class, page(main).getClass());
        // tabs and pages are parallel arrays: clicking tabs[i] must show pages[i], and the last
        // click returns to MainPager.
        int[] tabs = {R.id.message_rb, R.id.operation_rb, R.id.monitor_rb, R.id.settings_rb, R.id.main_rb};
        Class<?>[] pages = {MessagePager.class, BusinessManagerPager.class, MonitorPager.class,
                SettingsPager.class, MainPager.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling the main looper runs the pending fragment transaction before the page is
            // read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment page = page(main);
            assertEquals(pages[i], page.getClass());
            if (page instanceof MonitorPager) {
                // Its device list reply is awaited, or it could land after the next tab replaced it.
                waitFor(() -> !page.getChildFragmentManager().getFragments().isEmpty());
            }
            // Being resumed and shown together means the page is the live, visible fragment, not
            // merely attached.
            assertTrue(page.isResumed());
            assertTrue(page.getView().isShown());
        }
    }

    private static Fragment page(MainActivity main) {
        // The current page is whichever fragment sits in the main_vp_content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_vp_content);
    }

    // ---- rules ----

    @Test
    public void emptyFieldsAndRefusedLoginAreRejected() throws Exception {
        // The stored guest and auto-login off are the values checked at the end, showing that none
        // of the failed logins changed them.
        Constant.setUserName("guest");
        Constant.setisAutoLogin(false);
        LoginActivity login = loginScreen();
        // Two spaces count as an empty name, so the check rejects blank input as well as an empty
        // field.
        typeAndLogin(login, "  ", "admin123");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "admin", " ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong password reaches the server, and the refusal arrives asynchronously, so the
        // toast is waited for.
        typeAndLogin(login, "admin", "wrong");
        waitForToast("登录失败...用户名或密码错误");
        // With the server stopped, the request fails and the timeout message is shown.
        server.stop();
        typeAndLogin(login, "admin", "admin123");
        waitForToast("登录失败...网络请求超时!");
        // A 200 reply holding only remainDays 0 leads to the user-info error, not to the main
        // screen.
        answerAll(200, "{ \"remainDays\" : 0 }");
        typeAndLogin(login, "admin", "admin123");
        waitForToast("登录失败...无法获取用户信息,请检查IP/端口号!");
        // The progress dialog, read by reflection, must be dismissed after every one of these
        // failures.
        assertFalse(((Dialog) ReflectionHelpers.getField(login, "progressDialog")).isShowing());
        // No activity was started across all five attempts.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(Constant.getisAutoLogin());
        assertEquals("guest", Constant.getUserName());
    }

    @Test
    public void refusedAutoLoginTurnsItOffAndOpensLogin() {
        logIn("admin", "admin123");
        // The stored password is changed after a real login, so the server refuses the splash's
        // auto-login.
        Constant.setUserPwd("changed");
        SplashActivity splash = launch(SplashActivity.class, splash(false));
        nextStarted(splash, LoginActivity.class);
        assertFalse(Constant.getisAutoLogin());
        // The splash's refusal toast uses a colon, unlike the wording the login screen shows.
        assertEquals("登录失败:用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLoginThatFailsOnTheNetworkOpensLogin() throws Exception {
        // the login succeeds, then the group tree request finds the server gone (the wait does not
        // run the main looper, so the tree request is not sent before the server stops)
        logIn("admin", "admin123");
        SplashActivity splash = launch(SplashActivity.class, splash(false));
        // Polls for up to 10000 ms, in 20 ms sleeps, for any SPLASH_ACTIVITY log entry; if none
        // appears, the loop ends at the deadline and the test goes on anyway.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowLog.getLogsForTag("SPLASH_ACTIVITY").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Stopping the server here makes the tree request fail after the login has already passed.
        server.stop();
        nextStarted(splash, LoginActivity.class);
        assertEquals("获取数据失败...", ShadowToast.getTextOfLatestToast());
        assertFalse(((Dialog) ReflectionHelpers.getField(splash, "progressDialog")).isShowing());
        assertTrue(splash.isFinishing());

        // the cloud server's address cannot be looked up
        Constant.setisUseLocal(false);
        splash = launch(SplashActivity.class, splash(false));
        nextStarted(splash, LoginActivity.class);
        // The failed lookup is reported with the timeout wording and switches auto-login off.
        assertEquals("登录失败:网络请求超时!", ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.getisAutoLogin());
    }

    @Test
    public void settingsArePersistedAndReadBackByInit() {
        // The login first stores the account and login server that Init must read back below.
        LoginActivity login = loginScreen();
        typeAndLogin(login, "admin", "admin123");
        nextStarted(login, MainActivity.class);
        LoginLanActivity lan = launch(LoginLanActivity.class, new Intent());
        choose(lan, R.id.tv_loginlan_protocol, "pop", R.id.bt_pop_2);
        choose(lan, R.id.tv_loginlan_proxy, "proxyPop", R.id.bt_proxy_pop_2);
        ((EditText) lan.findViewById(R.id.et_loginlan_ip)).setText("10.0.0.8");
        ((EditText) lan.findViewById(R.id.et_loginlan_port)).setText("9443");
        lan.findViewById(R.id.bt_loginlan).performClick();
        // a new process: the fields lose their values, then the App's Init reads them back
        for (String f : new String[]{"m_isUseLocal", "m_isLocalHttps", "m_isUsePhpFoward", "m_isAutoLogin"}) {
            ReflectionHelpers.setStaticField(Constant.class, f, false);
        }
        for (String f : new String[]{"m_LocalIP", "m_LocalPort", "m_UserName", "m_UserPwd", "m_loginServer"}) {
            ReflectionHelpers.setStaticField(Constant.class, f, "");
        }
        // Init reloads the values from the application's storage, and each assertion below matches
        // what the LAN screen or the login saved.
        Constant.Init(RuntimeEnvironment.getApplication());
        assertTrue(Constant.getisUseLocal());
        assertTrue(Constant.getisLocalHttps());
        assertTrue(Constant.getisUsePhpForward());
        assertTrue(Constant.getisAutoLogin());
        assertEquals("10.0.0.8", Constant.getLocalIP());
        assertEquals("9443", Constant.getLocalPort());
        assertEquals("admin", Constant.getUserName());
        assertEquals("admin123", Constant.getUserPwd());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/", Constant.getLoginServer());
    }

    @Test
    public void serviceStartsUnlessOpenedFromANotification() {
        mainScreen();
        // The first main screen must start no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // This intent carries no fromNotification extra, and logIn's return value fills the tree
        // extra; this launch must start MyService.
        intent.putExtra("groupTreeList", logIn("admin", "admin123"));
        launch(MainActivity.class, intent);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void exitAppBroadcastClosesTheMainScreen() {
        MainActivity main = mainScreen();
        // Any broadcast with the ExitApp action finishes the main screen once the looper delivers
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ExitApp"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /**
     * The second press within 2 s calls System.exit(0): a security manager turns that call into
     * an exception here so the test JVM lives on.
     */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = mainScreen();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        SecurityManager previous = System.getSecurityManager();
        // The replacement allows every permission so the test goes on running, and it vetoes only
        // exit, putting the status into the message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // On the first press a toast asks for a second press, and the screen stays open.
            assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // Waiting 2100 ms lets the 2 s window lapse, so the next press counts as a first press
            // again.
            Thread.sleep(2100);
            ShadowToast.reset();
            assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // After 500 ms the window is still open, so this press calls System.exit(0), which the
            // security manager turns into the exception caught below.
            Thread.sleep(500);
            try {
                main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
                fail("no exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
            // The screen is already finishing when the exception escapes, so finish runs before
            // the exit call.
            assertTrue(main.isFinishing());
        } finally {
            // The previous security manager is restored even if an assertion fails, so later tests
            // can exit normally.
            System.setSecurityManager(previous);
        }
    }
}
