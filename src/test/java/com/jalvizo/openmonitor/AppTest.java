package com.jalvizo.openmonitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.jalvizo.openmonitor.activity.MainActivity;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.url.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yolanda.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import standin.MonitorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh server stand-in on a loopback port for each test, the app's
 * LAN setting pointed at it, and helpers to let the main looper run while requests finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MonitorServer server;
    private HttpServer other;

    @Before
    public void startServer() throws Exception {
        server = MonitorServer.start(0);
        freshInstall();
        pointAt(server.getPort());
    }

    /**
     * Constant's fields outlive a test's application in this JVM and Init keeps them as defaults,
     * so each test starts from the values a fresh install has.
     */
    private static void freshInstall() {
        Constant.setisAutoLogin(false);
        Constant.setisFirstLogin(true);
        Constant.setUserName("");
        Constant.setUserPwd("");
        Constant.setLoginServer("");
        Constant.setM_portraitPath("");
    }

    @After
    public void stopServer() {
        server.stop();
        if (other != null) {
            other.stop(0);
        }
    }

    /**
     * Points the app, as a login does, at another server that answers every request with this body
     * and status.
     */
    protected void answerAll(final int status, final String body) throws Exception {
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        other.start();
        pointApp(other.getAddress().getPort());
    }

    /** Points the app at a port as a login does (the app keeps the address it logged in with). */
    protected static void pointApp(int port) {
        pointAt(port);
        HttpConnection.getServer(Constant.getUserName());
    }

    /** What LoginLanActivity stores for a plain-http private server on this machine. */
    protected static void pointAt(int port) {
        Constant.setisUseLocal(true);
        Constant.setisLocalHttps(false);
        Constant.setisPhpForward(false);
        Constant.setLocalIP("127.0.0.1");
        Constant.setLocalPort(String.valueOf(port));
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Waits for the activity to start another one, checks its class and returns the intent. */
    protected static Intent nextStarted(final Activity from, Class<? extends Activity> expected) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the activity of the intent as Android would, through its whole start. */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Logs in as LoginActivity does and returns the group tree it hands to MainActivity. */
    protected static String logIn(String user, String pwd) {
        String reply = HttpConnection.Login(user, pwd);
        assertNotNull(reply);
        if (!reply.contains("success")) {
            fail(reply);
        }
        Constant.setUserName(user);
        Constant.setUserPwd(pwd);
        Constant.setisAutoLogin(true);
        return NoHttp.startRequestSync(NoHttp.createStringRequest(
                HttpConnection.getServer(user) + "GetManageAllGroupTreeList.BSI")).get();
    }

    /** Taps a bottom tab of the main screen and returns the page it shows. */
    protected static Fragment tab(MainActivity main, int button, String tag) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Pulls the list down as the gesture does: the spinner shows, then the screen's listener runs. */
    protected static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The main screen after a login as admin, opened as from a notification (no service). */
    protected MainActivity mainScreen() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("groupTreeList", logIn("admin", "admin123"));
        intent.putExtra("fromNotification", true);
        return launch(MainActivity.class, intent);
    }
}
