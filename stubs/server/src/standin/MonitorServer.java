/*
 * Stand-in for the monitoring server the app talks to (the endpoints net/HttpConnection builds),
 * for tests and for running the app by hand. Not the real server: it serves the small monitoring
 * world of stubs/server/world.json and computes every answer from that world, the session and the
 * request's parameters. Each start() loads the file anew, so a new instance starts from the file's
 * state. Listens on 127.0.0.1 only.
 *
 * Run by hand: java -cp <classes>:<gson> standin.MonitorServer [port [data file]]
 * Data file: stubs/server/world.json relative to the working directory, or the system property
 * standin.world, or the second argument.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class MonitorServer {
    public static final String DEFAULT_DATA = "stubs/server/world.json";
    private static final String COOKIE = "JSESSIONID";
    private static final String UNTREATED = "未处理";
    private static final String IGNORED = "已忽略";
    private static final String TREATED = "已处理";
    private static final String CONFIRMED = "已确认";
    private static final String TIME_OUT = "{\"status\":\"failed\",\"errmsg\":\"SessionTimeOut\"}";
    private static final String NO_RIGHT = "{\"status\":\"failed\",\"errmsg\":\"用户权限不足\"}";
    // Severity used to pick the worst state of a group: 5 (disabled) < 1 < 0 < 2 < 3 < 4.
    private static final int[] RANK = {2, 1, 3, 4, 5, 0};
    private static final String[] STATE_TEXT = {"未知", "正常", "警告", "严重", "致命", "未监测"};

    private final Gson out = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final World world;
    private final Map<String, Session> sessions = new HashMap<>();

    // ---- world, as world.json holds it ----

    static class World {
        List<Account> accounts;
        Group groups;
        List<Device> devices;
        List<Monitor> monitors;
        List<Alert> alerts;
        List<Business> businesses;
    }

    static class Account {
        String user, password, expires;
        boolean business;
    }

    static class Group {
        String id, name, label, ccu;
        List<Group> children = new ArrayList<>();
    }

    static class Device {
        String id, name, ip, icon, group, ccu;
        int state;
    }

    static class Monitor {
        String id, device, name, plugin, important, alertsetting, frequency, task, errorecho, errorfrequency, timeout;
        int state, sinceMinutes, interval = 30;
        List<Indicator> indicators = new ArrayList<>();
    }

    static class Indicator {
        String name, unit = "", text;
        Double warning, error;
        List<Double> values = new ArrayList<>();
    }

    static class Alert {
        int rid, level, minutesAgo, count;
        String monitor, dealstat, comment = "", message = "";
        long time;
    }

    static class Business {
        String id, name;
        int historyDays = 7;
        List<Node> tree = new ArrayList<>();
        List<Busy> busy;
        List<Report> reports = new ArrayList<>();
        List<Seg> cycle = new ArrayList<>();
    }

    /** A logic-tree node: a position (id, name, children) or a device (device, optional monitors). */
    static class Node {
        String id, name, device;
        List<String> monitors;
        List<Node> children = new ArrayList<>();
    }

    static class Busy {
        String name;
        int value;
    }

    static class Report {
        String title, monitor, indicator;
    }

    static class Seg {
        int state, minutes;
    }

    static class Session {
        Account account;
        Set<Integer> fetched = new HashSet<>();
    }

    /** One monitor point of a business, with the position that holds its device. */
    static class Point {
        Node position;
        Device device;
        Monitor monitor;
    }

    // ---- start / stop ----

    public static MonitorServer start(int port) throws IOException {
        return start(port, System.getProperty("standin.world", DEFAULT_DATA));
    }

    public static MonitorServer start(int port, String dataFile) throws IOException {
        return new MonitorServer(port, dataFile);
    }

    private MonitorServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            world = new Gson().fromJson(reader, World.class);
        }
        long now = System.currentTimeMillis();
        for (Alert a : world.alerts) {
            a.time = now - a.minutesAgo * 60000L;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "MonitorServer");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Adds a new untreated alert on a monitor, timed now; returns its rid. */
    public synchronized int addAlert(String monitorId, int level, String message) {
        Alert a = new Alert();
        for (Alert other : world.alerts) {
            a.rid = Math.max(a.rid, other.rid);
        }
        a.rid++;
        a.monitor = monitorId;
        a.level = level;
        a.count = 1;
        a.dealstat = UNTREATED;
        a.message = message;
        a.time = System.currentTimeMillis();
        world.alerts.add(a);
        return a.rid;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String file = args.length > 1 ? args[1] : System.getProperty("standin.world", DEFAULT_DATA);
        MonitorServer s = start(port, file);
        System.out.println("MonitorServer on http://127.0.0.1:" + s.getPort() + "/ data " + file);
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            path = path.startsWith("/") ? path.substring(1) : path;
            if (path.equals("forward.php")) {
                // forward.php?bsi=<path>?<params>: the inner query is not encoded
                String bsi = query != null && query.startsWith("bsi=") ? query.substring(4) : "";
                int q = bsi.indexOf('?');
                path = q < 0 ? bsi : bsi.substring(0, q);
                query = q < 0 ? null : bsi.substring(q + 1);
            }
            Map<String, String> p = parseQuery(query);
            synchronized (this) {
                body = answer(path, p, exchange);
            }
            if (body == null) {
                status = 404;
                body = "404 Not Found: " + path;
            }
        } catch (RuntimeException e) {
            status = 500;
            body = "500 " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String part : query.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private Session session(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    /** The body for a path, or null for an unknown path. */
    private String answer(String path, Map<String, String> p, HttpExchange exchange) {
        switch (path) {
            case "mxlogin.BSI":
                return login(p, exchange);
            case "GetManageAllGroupTreeList.BSI":
            case "getallDevsMstatus.bsi":
            case "GetGroupDevListByGroupId.BSI":
            case "SearchDevListByNameOrIp.BSI":
            case "getmonitorlist.BSI":
            case "monitorreport.BSI":
            case "getRealReport.bsi":
            case "getUserAlert.BSI":
            case "GetUserAlertEvent.BSI":
            case "GetUnDoneWaringDetailInfo.BSI":
            case "AlertEventLogOp.BSI":
            case "ChangePwd.BSI":
            case "LogicTreeOverView.bsi":
            case "LogicReport.bsi":
            case "LogicPosTree.bsi":
            case "LogicTree.BSI":
            case "LogicStateQuery.BSI":
            case "LogicGetallmonitorinfo.bsi":
            case "LogicGetBusyInfo.BSI":
            case "LogicFaultQuery.BSI":
                break;
            default:
                return null;
        }
        Session s = session(exchange);
        if (s == null) {
            return TIME_OUT;
        }
        if (path.startsWith("Logic") && !s.account.business) {
            return NO_RIGHT;
        }
        switch (path) {
            case "GetManageAllGroupTreeList.BSI":
                return json(obj("status", "success", "data", arr(groupJson(world.groups, world.groups.ccu, 0))));
            case "getallDevsMstatus.bsi":
                return "[" + json(devStatus()) + "]\n";
            case "GetGroupDevListByGroupId.BSI":
                return devList(p.get("id"), !"0".equals(p.get("hasalldev")));
            case "SearchDevListByNameOrIp.BSI":
                return search(p.get("nameorip"));
            case "getmonitorlist.BSI":
                return monitorList(p.get("id"));
            case "monitorreport.BSI":
                return monitorReport(p.get("id"));
            case "getRealReport.bsi":
                return realReport(p.get("monitorid"), p.get("count"));
            case "getUserAlert.BSI":
                return userAlert(s);
            case "GetUserAlertEvent.BSI":
                return alertEvents(p.get("alerttype"));
            case "GetUnDoneWaringDetailInfo.BSI":
                return warningDetail(p.get("warningIndex"), p.get("ccu"));
            case "AlertEventLogOp.BSI":
                return alertOp(p);
            case "ChangePwd.BSI":
                return changePwd(s, p.get("pwdOld"), p.get("pwdNew"));
            case "LogicTreeOverView.bsi":
                return overview();
            case "LogicPosTree.bsi":
                return posTree();
            default:
                return businessAnswer(path, p);
        }
    }

    // ---- login and accounts ----

    private Account account(String user) {
        for (Account a : world.accounts) {
            if (a.user.equals(user)) {
                return a;
            }
        }
        return null;
    }

    private String login(Map<String, String> p, HttpExchange exchange) {
        Account a = account(p.get("username"));
        if (a == null || !a.password.equals(p.get("userp"))) {
            return json(obj("status", "failed", "errmsg", "用户名或密码错误", "remainDays", 0));
        }
        LocalDate today = LocalDate.now();
        LocalDate expiry = a.expires.startsWith("+")
                ? today.plusDays(Integer.parseInt(a.expires.substring(1))) : LocalDate.parse(a.expires);
        long remain = ChronoUnit.DAYS.between(today, expiry);
        if (remain < 0) {
            return json(obj("status", "failed", "errmsg", "账户已过期", "remainDays", remain));
        }
        Session s = new Session();
        s.account = a;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s);
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        return json(obj("status", "success", "errmsg", "", "remainDays", remain));
    }

    private String changePwd(Session s, String oldPwd, String newPwd) {
        if (!s.account.password.equals(oldPwd)) {
            return json(obj("status", "failed", "errmsg", "原密码错误"));
        }
        if (newPwd == null || newPwd.isEmpty()) {
            return json(obj("status", "failed", "errmsg", "新密码不能为空"));
        }
        s.account.password = newPwd;
        return json(obj("status", "success", "errmsg", ""));
    }

    // ---- groups, devices, monitors ----

    private Group group(Group g, String id) {
        if (g.id.equals(id)) {
            return g;
        }
        for (Group c : g.children) {
            Group found = group(c, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Device device(String id) {
        for (Device d : world.devices) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    private Monitor monitor(String id) {
        for (Monitor m : world.monitors) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private List<Monitor> monitorsOf(Device d) {
        List<Monitor> list = new ArrayList<>();
        for (Monitor m : world.monitors) {
            if (m.device.equals(d.id)) {
                list.add(m);
            }
        }
        return list;
    }

    private List<Device> devicesUnder(Group g, boolean all) {
        List<Device> list = new ArrayList<>();
        for (Device d : world.devices) {
            if (d.group.equals(g.id)) {
                list.add(d);
            }
        }
        if (all) {
            for (Group c : g.children) {
                list.addAll(devicesUnder(c, true));
            }
        }
        return list;
    }

    /** Names from the root group down to the group, joined with "/". */
    private String groupPath(String groupId) {
        List<String> names = new ArrayList<>();
        namesTo(world.groups, groupId, names);
        return String.join("/", names);
    }

    private boolean namesTo(Group g, String id, List<String> names) {
        names.add(g.name);
        if (g.id.equals(id)) {
            return true;
        }
        for (Group c : g.children) {
            if (namesTo(c, id, names)) {
                return true;
            }
        }
        names.remove(names.size() - 1);
        return false;
    }

    private static int worst(List<Integer> states) {
        int w = -1;
        for (int s : states) {
            if (w < 0 || RANK[s] > RANK[w]) {
                w = s;
            }
        }
        return w < 0 ? 0 : w;
    }

    private static String typeLabel(Device d) {
        return d.icon.equals("server") ? "服务器" : d.icon.equals("switch") ? "交换机" : "路由器";
    }

    private static int devType(Device d) {
        return d.icon.equals("server") ? 1 : d.icon.equals("switch") ? 2 : 3;
    }

    private boolean isOpen(Alert a) {
        return !a.dealstat.equals(CONFIRMED);
    }

    /** Untreated (未处理) and all open alerts on the devices' monitors. */
    private int[] alertCounts(List<Device> devices) {
        Set<String> ids = new HashSet<>();
        for (Device d : devices) {
            ids.add(d.id);
        }
        int untreated = 0, open = 0;
        for (Alert a : world.alerts) {
            Monitor m = monitor(a.monitor);
            if (m != null && ids.contains(m.device) && isOpen(a)) {
                open++;
                if (a.dealstat.equals(UNTREATED)) {
                    untreated++;
                }
            }
        }
        return new int[]{untreated, open};
    }

    private JsonObject groupJson(Group g, String ccu, int index) {
        List<Device> devices = devicesUnder(g, true);
        List<Integer> states = new ArrayList<>();
        for (Device d : devices) {
            states.add(d.state);
        }
        int[] counts = alertCounts(devices);
        JsonArray sub = new JsonArray();
        for (int i = 0; i < g.children.size(); i++) {
            sub.add(groupJson(g.children.get(i), ccu, i + 1));
        }
        return obj("bfinditem", false, "ccuid", ccu, "guid", "guid-" + g.id, "id", g.id,
                "index", String.valueOf(index), "mxtype", 1, "name", g.name, "objtypelabel", g.label,
                "state", worst(states), "connect", 1, "sameversion", 1, "updatestate", 0,
                "alertcount", counts[0], "eventcount", counts[1], "subtree", sub);
    }

    private JsonObject devStatus() {
        int[] dev = new int[6];
        int[] mon = new int[6];
        for (Device d : world.devices) {
            dev[d.state]++;
        }
        for (Monitor m : world.monitors) {
            mon[m.state]++;
        }
        int done = 0, undone = 0;
        for (Alert a : world.alerts) {
            if (a.dealstat.equals(TREATED)) {
                done++;
            } else if (a.dealstat.equals(UNTREATED) || a.dealstat.equals(IGNORED)) {
                undone++;
            }
        }
        return obj("ban", mon[5], "devsum", world.devices.size(), "err", mon[3] + mon[4], "good", mon[1],
                "monitorsub", world.monitors.size(), "ndisabledev", dev[5], "nerrordev", dev[3] + dev[4],
                "ngooddev", dev[1], "nunnkowndev", dev[0], "nwarningdev", dev[2], "unknow", mon[0],
                "worning", mon[2], "nDoAlertCount", done, "nunDoAlertCount", undone);
    }

    private JsonObject deviceJson(Device d, int index) {
        int[] counts = alertCounts(Collections.singletonList(d));
        return obj("alertcount", counts[0], "bfinditem", false, "ccuid", d.ccu, "devType", devType(d),
                "eventcount", counts[1], "icon", d.icon, "id", d.id, "index", String.valueOf(index),
                "isNeedDevPropMenu", true, "mxtype", 2, "name", d.name, "objtype", d.icon,
                "objtypelabel", typeLabel(d), "path", groupPath(d.group), "state", d.state, "ip", d.ip);
    }

    private String devList(String groupId, boolean all) {
        Group g = groupId == null ? null : group(world.groups, groupId);
        if (g == null) {
            return json(obj("status", "failed", "errmsg", "分组不存在", "data", null));
        }
        JsonArray devices = new JsonArray();
        List<Device> list = devicesUnder(g, all);
        for (int i = 0; i < list.size(); i++) {
            devices.add(deviceJson(list.get(i), i + 1));
        }
        JsonObject node = groupJson(g, world.groups.ccu, 0);
        node.addProperty("path", groupPath(g.id));
        node.addProperty("sendtocollector", 0);
        node.add("subtree", devices);
        return json(obj("status", "success", "data", arr(node)));
    }

    private String search(String text) {
        JsonArray found = new JsonArray();
        String t = text == null ? "" : text.toLowerCase();
        for (Device d : world.devices) {
            if (t.equals("*") || d.name.toLowerCase().contains(t) || d.ip.contains(t)) {
                found.add(deviceJson(d, found.size() + 1));
            }
        }
        return json(obj("status", "success", "data", found.size() == 0 ? null : found));
    }

    private String monitorList(String deviceId) {
        Device d = deviceId == null ? null : device(deviceId);
        if (d == null) {
            return json(obj("status", "failed", "errmsg", "设备不存在", "data", null));
        }
        JsonObject node = deviceJson(d, 1);
        List<Monitor> monitors = monitorsOf(d);
        if (!monitors.isEmpty()) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < monitors.size(); i++) {
                Monitor m = monitors.get(i);
                int[] counts = monitorAlertCounts(m);
                list.add(obj("alertcount", counts[0], "bfinditem", false, "ccuid", d.ccu, "eventcount", counts[1],
                        "id", m.id, "index", String.valueOf(i + 1), "mxtype", 3, "name", m.name,
                        "objtypelabel", "监测点", "path", groupPath(d.group) + "/" + d.name,
                        "pluginname", m.plugin, "state", m.state));
            }
            node.add("monitor", list);
        }
        return json(obj("status", "success", "data", arr(node)));
    }

    private int[] monitorAlertCounts(Monitor m) {
        int untreated = 0, open = 0;
        for (Alert a : world.alerts) {
            if (a.monitor.equals(m.id) && isOpen(a)) {
                open++;
                if (a.dealstat.equals(UNTREATED)) {
                    untreated++;
                }
            }
        }
        return new int[]{untreated, open};
    }

    // ---- monitor samples and details ----

    /** Times of the monitor's samples, oldest first, the last one at the latest interval mark. */
    private static long[] sampleTimes(Monitor m, int n) {
        long step = m.interval * 60000L;
        long last = System.currentTimeMillis() / step * step;
        long[] times = new long[n];
        for (int i = 0; i < n; i++) {
            times[i] = last - (n - 1 - i) * step;
        }
        return times;
    }

    private static int sampleState(Indicator ind, double v) {
        if (ind.error != null && v >= ind.error) {
            return 3;
        }
        if (ind.warning != null && v >= ind.warning) {
            return 2;
        }
        return 1;
    }

    private static String currentValue(Indicator ind) {
        if (ind.text != null) {
            return ind.text;
        }
        return ind.values.isEmpty() ? "" : num(ind.values.get(ind.values.size() - 1));
    }

    private static String threshold(Double t) {
        return t == null ? "" : ">" + num(t);
    }

    private String lastUpdate(Monitor m) {
        int n = 0;
        for (Indicator ind : m.indicators) {
            n = Math.max(n, ind.values.size());
        }
        if (n > 0) {
            return time(sampleTimes(m, n)[n - 1]);
        }
        // no samples: a monitor without data (0) or disabled (5) was last updated when that began,
        // others (text results) at the latest interval mark
        long now = System.currentTimeMillis();
        long step = m.interval * 60000L;
        return time(m.state == 0 || m.state == 5 ? now - m.sinceMinutes * 60000L : now / step * step);
    }

    private static String duration(int minutes) {
        return (minutes / 1440) + "天" + (minutes % 1440 / 60) + "小时" + (minutes % 60) + "分";
    }

    private String monitorReport(String id) {
        Monitor m = id == null ? null : monitor(id);
        if (m == null) {
            return json(obj("status", "failed", "errmsg", "监测点不存在", "data", null));
        }
        List<String[]> props = new ArrayList<>();
        props.add(new String[]{"监测名称", m.name});
        props.add(new String[]{"最后更新", lastUpdate(m)});
        props.add(new String[]{"重要程度", m.important});
        props.add(new String[]{"告警设置", m.alertsetting});
        props.add(new String[]{"监测类型", m.plugin});
        props.add(new String[]{"状态", STATE_TEXT[m.state]});
        props.add(new String[]{"持续时间", duration(m.sinceMinutes)});
        if (m.plugin.equals("Syslog") || m.plugin.equals("SnmpTrap")) {
            props.add(new String[]{"超时时间", m.timeout});
            props.add(new String[]{"ID", m.id});
        } else {
            props.add(new String[]{"监测频率", m.frequency});
            props.add(new String[]{"所属任务", m.task});
            props.add(new String[]{"错误回显", m.errorecho});
            props.add(new String[]{"错误频率", m.errorfrequency});
            props.add(new String[]{"ID", m.id});
        }
        JsonArray property = new JsonArray();
        for (String[] kv : props) {
            property.add(obj("name", kv[0], "value", kv[1]));
        }
        JsonArray indicator = new JsonArray();
        for (Indicator ind : m.indicators) {
            indicator.add(obj("indicatorname", ind.name, "indicatorvalue", currentValue(ind), "unit", ind.unit,
                    "warningthreshold", threshold(ind.warning)));
        }
        return json(obj("status", "success", "data", arr(obj("id", m.id, "name", m.name, "state", m.state,
                "pluginname", m.plugin, "property", property, "indicator", indicator))));
    }

    private String realReport(String id, String countParam) {
        Monitor m = id == null ? null : monitor(id);
        JsonArray root = new JsonArray();
        if (m == null) {
            return json(root);
        }
        int count = countParam == null || countParam.isEmpty() ? 24 : Integer.parseInt(countParam);
        for (Indicator ind : m.indicators) {
            if (ind.values.isEmpty()) {
                continue;
            }
            int n = ind.values.size();
            long[] times = sampleTimes(m, n);
            JsonArray history = new JsonArray();
            double max = -Double.MAX_VALUE, min = Double.MAX_VALUE, sum = 0;
            for (int i = Math.max(0, n - count); i < n; i++) {
                double v = ind.values.get(i);
                max = Math.max(max, v);
                min = Math.min(min, v);
                sum += v;
                history.add(obj("indicatordata", arr(num(v)), "time", time(times[i]), "state", sampleState(ind, v)));
            }
            JsonObject lable = obj("bigValue", num(max), "smallValue", num(min),
                    "avgeValue", num(sum / history.size()), "lable", ind.name, "unit", ind.unit);
            root.add(obj("indicatorname", ind.name, "value", arr(obj("history", history, "lable", arr(lable)))));
        }
        return json(root);
    }

    // ---- alerts ----

    private Alert alert(String rid, String ccu) {
        for (Alert a : world.alerts) {
            if (String.valueOf(a.rid).equals(rid) && ccuOf(a).equals(ccu)) {
                return a;
            }
        }
        return null;
    }

    private String ccuOf(Alert a) {
        Monitor m = monitor(a.monitor);
        Device d = m == null ? null : device(m.device);
        return d == null ? "" : d.ccu;
    }

    private String alertPath(Monitor m) {
        Device d = device(m.device);
        return groupPath(d.group) + "/" + d.name + "/" + m.name;
    }

    private List<Alert> newestFirst(List<Alert> list) {
        Collections.sort(list, new Comparator<Alert>() {
            @Override
            public int compare(Alert a, Alert b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    private String alertEvents(String type) {
        List<Alert> list = new ArrayList<>();
        for (Alert a : world.alerts) {
            boolean untreated = a.dealstat.equals(UNTREATED) || a.dealstat.equals(IGNORED);
            if ("1".equals(type) && untreated || "2".equals(type) && a.dealstat.equals(TREATED)) {
                list.add(a);
            }
        }
        JsonArray data = new JsonArray();
        for (Alert a : newestFirst(list)) {
            Monitor m = monitor(a.monitor);
            Device d = device(m.device);
            data.add(obj("ccu", d.ccu, "comment", a.comment, "dealstat", a.dealstat, "devicename", d.name,
                    "duringtime", time(a.time), "eventlevel", a.level, "eventnum", a.count,
                    "monitorid", m.id, "rid", a.rid, "source", m.name));
        }
        return json(obj("pagecount", "1", "recordcount", String.valueOf(data.size()), "data", data));
    }

    private String warningDetail(String rid, String ccu) {
        Alert a = alert(rid, ccu);
        if (a == null) {
            return json(obj("status", "failed", "errmsg", "告警不存在"));
        }
        return json(obj("status", "success", "rid", a.rid, "ccu", ccu, "path", alertPath(monitor(a.monitor)),
                "stateDescript", a.message, "comment", a.comment));
    }

    private String alertOp(Map<String, String> p) {
        Alert a = alert(p.get("rid"), p.get("ccu"));
        if (a == null) {
            return json(obj("status", "failed", "errmsg", "告警不存在"));
        }
        String op = p.get("optype");
        if ("1".equals(op)) {
            a.dealstat = TREATED;
        } else if ("2".equals(op)) {
            a.dealstat = IGNORED;
        } else if ("3".equals(op)) {
            a.comment = p.get("comment") == null ? "" : p.get("comment");
        } else if ("4".equals(op)) {
            // confirmed: closed, no longer in either list
            a.dealstat = CONFIRMED;
        } else {
            return json(obj("status", "failed", "errmsg", "操作类型错误"));
        }
        return json(obj("status", "success", "errmsg", ""));
    }

    /** Untreated alerts this session has not fetched yet. */
    private String userAlert(Session s) {
        List<Alert> list = new ArrayList<>();
        for (Alert a : world.alerts) {
            if (a.dealstat.equals(UNTREATED) && !s.fetched.contains(a.rid)) {
                list.add(a);
            }
        }
        JsonArray data = new JsonArray();
        for (Alert a : newestFirst(list)) {
            s.fetched.add(a.rid);
            Monitor m = monitor(a.monitor);
            Device d = device(m.device);
            Indicator limits = null;
            for (Indicator ind : m.indicators) {
                if (limits == null && (ind.warning != null || ind.error != null)) {
                    limits = ind;
                }
            }
            data.add(obj("eventlevel", a.level, "ccu", d.ccu, "rid", a.rid, "deviceid", d.id, "deviceip", d.ip,
                    "devicename", d.name, "devicetype", typeLabel(d), "monitorid", m.id, "monitorname", m.name,
                    "updatetime", time(a.time), "path", alertPath(m),
                    "thresholdError", limits == null ? "" : threshold(limits.error),
                    "thresholdWarning", limits == null ? "" : threshold(limits.warning),
                    "remark", a.message));
        }
        return json(obj("status", "success", "recordcount", data.size(), "data", data));
    }

    // ---- businesses ----

    private Business business(String id) {
        for (Business b : world.businesses) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    private List<Point> points(Business b) {
        List<Point> list = new ArrayList<>();
        collect(b.tree, null, list);
        return list;
    }

    private void collect(List<Node> nodes, Node position, List<Point> list) {
        for (Node n : nodes) {
            if (n.device == null) {
                collect(n.children, n, list);
                continue;
            }
            for (Monitor m : pointMonitors(n)) {
                Point pt = new Point();
                pt.position = position;
                pt.device = device(n.device);
                pt.monitor = m;
                list.add(pt);
            }
        }
    }

    private List<Monitor> pointMonitors(Node deviceNode) {
        if (deviceNode.monitors == null) {
            return monitorsOf(device(deviceNode.device));
        }
        List<Monitor> list = new ArrayList<>();
        for (String id : deviceNode.monitors) {
            list.add(monitor(id));
        }
        return list;
    }

    private List<Device> devicesOf(List<Node> nodes) {
        List<Device> list = new ArrayList<>();
        for (Node n : nodes) {
            if (n.device != null) {
                list.add(device(n.device));
            } else {
                list.addAll(devicesOf(n.children));
            }
        }
        return list;
    }

    /** 0 none, 1 good, 2 warning, 3 error: the scale of mon_status and the health figures. */
    private static int monStatus(int state) {
        return state == 3 || state == 4 ? 3 : state == 1 || state == 2 ? state : 0;
    }

    /** The worst monitor state of the business, disabled monitors left out (0-4). */
    private int businessState(Business b) {
        int state = 0;
        for (Point pt : points(b)) {
            if (pt.monitor.state != 5) {
                state = Math.max(state, pt.monitor.state);
            }
        }
        return state;
    }

    private int nodeState(Node n) {
        List<Integer> states = new ArrayList<>();
        for (Device d : devicesOf(Collections.singletonList(n))) {
            states.add(d.state);
        }
        return worst(states);
    }

    /** State segments {begin, end, state} from historyDays before today's midnight up to now. */
    private List<long[]> history(Business b) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -b.historyDays);
        long t = c.getTimeInMillis();
        long now = System.currentTimeMillis();
        List<long[]> list = new ArrayList<>();
        for (int i = 0; t < now; i++) {
            Seg seg = b.cycle.isEmpty() ? null : b.cycle.get(i % b.cycle.size());
            long end = seg == null ? now : Math.min(now, t + seg.minutes * 60000L);
            int state = seg == null ? businessState(b) : seg.state;
            long[] last = list.isEmpty() ? null : list.get(list.size() - 1);
            if (last != null && last[2] == state) {
                last[1] = end;
            } else {
                list.add(new long[]{t, end, state});
            }
            t = end;
        }
        return list;
    }

    private int usability(Business b) {
        long now = System.currentTimeMillis();
        long from = now - 24 * 3600000L;
        long up = 0;
        for (long[] seg : history(b)) {
            if (seg[2] == 1 || seg[2] == 2) {
                up += Math.max(0, seg[1] - Math.max(seg[0], from));
            }
        }
        return (int) Math.round(up * 100.0 / (now - from));
    }

    private String overview() {
        JsonArray data = new JsonArray();
        for (Business b : world.businesses) {
            List<Point> pts = points(b);
            int good = 0;
            Set<String> monitorIds = new HashSet<>();
            for (Point pt : pts) {
                monitorIds.add(pt.monitor.id);
                if (monStatus(pt.monitor.state) == 1) {
                    good++;
                }
            }
            int busy = 0, busyMax = 0;
            if (b.busy != null && !b.busy.isEmpty()) {
                for (Busy x : b.busy) {
                    busy += x.value;
                    busyMax = Math.max(busyMax, x.value);
                }
                busy = Math.round((float) busy / b.busy.size());
            }
            Map<String, int[]> byType = new LinkedHashMap<>();
            for (Device d : devicesOf(b.tree)) {
                int[] r = byType.get(typeLabel(d));
                if (r == null) {
                    r = new int[7];
                    byType.put(typeLabel(d), r);
                }
                r[6]++;
                r[d.state]++;
            }
            JsonArray resources = new JsonArray();
            for (Map.Entry<String, int[]> e : byType.entrySet()) {
                int[] r = e.getValue();
                resources.add(obj("count", r[6], "type", e.getKey(), "disable", r[5], "error", r[3] + r[4],
                        "good", r[1], "nostate", r[0], "warnning", r[2]));
            }
            int[] levels = new int[6];
            for (Alert a : world.alerts) {
                if (a.dealstat.equals(UNTREATED) && monitorIds.contains(a.monitor)) {
                    levels[a.level]++;
                }
            }
            JsonArray warnning = new JsonArray();
            for (int level = 0; level < levels.length; level++) {
                if (levels[level] > 0) {
                    warnning.add(obj("level", level, "count", levels[level]));
                }
            }
            data.add(obj("id", b.id, "mxlabel", b.name, "state", businessState(b), "isbusy", busyMax >= 80 ? 1 : 0,
                    "health", pts.isEmpty() ? 0 : Math.round(good * 100f / pts.size()), "usability", usability(b),
                    "busy", busy, "resources", resources, "warnning", warnning));
        }
        return json(obj("status", "success", "errmsg", "", "data", data));
    }

    private String posTree() {
        JsonArray list = new JsonArray();
        for (Business b : world.businesses) {
            list.add(obj("id", b.id, "mxlabel", b.name, "mxtype", 4, "state", businessState(b),
                    "subtree", positionsOnly(b.tree)));
        }
        return json(obj("status", "success", "data", arr(obj("id", "0", "mxlabel", "业务视图", "mxtype", 5,
                "state", 0, "subtree", list))));
    }

    private JsonArray positionsOnly(List<Node> nodes) {
        JsonArray list = new JsonArray();
        for (Node n : nodes) {
            if (n.device == null) {
                list.add(obj("id", n.id, "mxlabel", n.name, "mxtype", 3, "state", nodeState(n),
                        "subtree", positionsOnly(n.children)));
            }
        }
        return list;
    }

    private String businessAnswer(String path, Map<String, String> p) {
        String id = path.equals("LogicTree.BSI") ? p.get("logicgroup")
                : path.equals("LogicFaultQuery.BSI") ? p.get("ids") : p.get("id");
        Business b = id == null ? null : business(id);
        if (b == null) {
            return json(obj("status", "failed", "errmsg", "业务不存在"));
        }
        switch (path) {
            case "LogicReport.bsi":
                return report(b, "getallinfo".equals(p.get("optype")));
            case "LogicTree.BSI":
                return logicTree(b, p.get("id"), p.get("maxlevel"));
            case "LogicStateQuery.BSI": {
                int[] n = new int[4];
                for (Point pt : points(b)) {
                    n[monStatus(pt.monitor.state)]++;
                }
                return json(obj("status", "success", "nError", n[3], "nWarning", n[2], "nGood", n[1], "nNoState", n[0]));
            }
            case "LogicGetallmonitorinfo.bsi":
                return allMonitorInfo(b, p.get("mon_status"));
            case "LogicGetBusyInfo.BSI": {
                JsonArray data = null;
                if (b.busy != null && !b.busy.isEmpty()) {
                    data = new JsonArray();
                    for (int i = 0; i < b.busy.size(); i++) {
                        data.add(obj("id", String.valueOf(i + 1), "name", b.busy.get(i).name, "value", b.busy.get(i).value));
                    }
                }
                return json(obj("status", "success", "data", data));
            }
            default:
                return faultQuery(b, p.get("begtime"), p.get("endtime"));
        }
    }

    private String report(Business b, boolean withHistory) {
        JsonArray data = new JsonArray();
        for (int i = 0; i < b.reports.size(); i++) {
            Report r = b.reports.get(i);
            Monitor m = monitor(r.monitor);
            Indicator ind = null;
            for (Indicator x : m.indicators) {
                if (x.name.equals(r.indicator)) {
                    ind = x;
                }
            }
            int n = ind == null ? 0 : ind.values.size();
            JsonObject item = obj("x", i % 2, "y", i / 2, "w", 1, "h", 1, "type", 1,
                    "timerange", n * m.interval / 60, "id", b.id + "-" + (i + 1), "indicator", r.indicator,
                    "mid", m.id, "title", r.title);
            if (withHistory) {
                // one point per two samples: time of the later one, max, min and average
                JsonArray history = null;
                if (n > 0) {
                    history = new JsonArray();
                    long[] times = sampleTimes(m, n);
                    for (int k = n % 2 == 0 ? 1 : 0; k < n; k += 2) {
                        double a = ind.values.get(Math.max(0, k - 1)), c = ind.values.get(k);
                        history.add(obj("time", time(times[k]), "max", num(Math.max(a, c)), "min", num(Math.min(a, c)),
                                "avg", num((a + c) / 2)));
                    }
                }
                item.add("historydata", history);
            }
            data.add(item);
        }
        return withHistory ? json(obj("status", "success", "data", data))
                : json(obj("id", b.id, "status", "success", "data", data));
    }

    /** The node with that id (the business itself, a position or a device) and its subtree up to maxlevel. */
    private String logicTree(Business b, String id, String maxlevel) {
        int max = maxlevel == null || maxlevel.isEmpty() ? 6 : Integer.parseInt(maxlevel);
        JsonObject root;
        if (b.id.equals(id)) {
            root = obj("bFindItem", false, "id", b.id, "level", 1, "levellimit", max, "logicgroup", b.id,
                    "mxindex", 0, "mxlabel", b.name, "mxparant", "0", "mxtype", 4, "operatestate", 0,
                    "state", businessState(b));
            if (max > 1) {
                root.add("subtree", treeJson(b, b.tree, b.id, 2, max));
            }
        } else {
            root = findNode(b, b.tree, b.id, id, max);
            if (root == null) {
                return json(obj("status", "failed", "errmsg", "节点不存在", "data", null));
            }
        }
        return json(obj("status", "success", "data", arr(root)));
    }

    private JsonObject findNode(Business b, List<Node> nodes, String parent, String id, int max) {
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            if (id.equals(n.id) || id.equals(n.device)) {
                return nodeJson(b, n, parent, i, 1, max);
            }
            JsonObject found = findNode(b, n.children, n.id, id, max);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonArray treeJson(Business b, List<Node> nodes, String parent, int level, int max) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < nodes.size(); i++) {
            list.add(nodeJson(b, nodes.get(i), parent, i, level, max));
        }
        return list;
    }

    private JsonObject nodeJson(Business b, Node n, String parent, int index, int level, int max) {
        if (n.device == null) {
            JsonObject o = obj("bFindItem", false, "id", n.id, "level", level, "levellimit", max, "logicgroup", b.id,
                    "mxindex", index, "mxlabel", n.name, "mxparant", parent, "mxtype", 3, "operatestate", 0,
                    "state", nodeState(n));
            if (level < max) {
                o.add("subtree", treeJson(b, n.children, n.id, level + 1, max));
            }
            return o;
        }
        Device d = device(n.device);
        JsonObject o = obj("bFindItem", false, "icon", d.icon, "id", d.id, "level", level, "levellimit", max,
                "logicgroup", b.id, "mxindex", index, "mxlabel", d.name, "mxparant", parent, "mxtype", 2,
                "operatestate", 0, "state", d.state);
        if (level < max) {
            JsonArray points = new JsonArray();
            List<Monitor> monitors = pointMonitors(n);
            for (int i = 0; i < monitors.size(); i++) {
                Monitor m = monitors.get(i);
                points.add(obj("bFindItem", false, "icon", "status", "id", m.id, "level", level + 1,
                        "levellimit", max, "logicgroup", b.id, "mxindex", i, "mxlabel", m.name, "mxparant", d.id,
                        "mxpluginname", m.plugin, "mxtype", 1, "operatestate", 0, "state", m.state));
            }
            o.add("subtree", points);
        }
        return o;
    }

    private String allMonitorInfo(Business b, String monStatus) {
        Set<Integer> wanted = new HashSet<>();
        for (String s : (monStatus == null ? "0;1;2;3" : monStatus).split("[;,]")) {
            if (!s.trim().isEmpty()) {
                wanted.add(Integer.parseInt(s.trim()));
            }
        }
        JsonArray data = new JsonArray();
        for (Point pt : points(b)) {
            int status = monStatus(pt.monitor.state);
            if (!wanted.contains(status)) {
                continue;
            }
            JsonArray values = new JsonArray();
            for (Indicator ind : pt.monitor.indicators) {
                String v = currentValue(ind);
                values.add(obj("zhibiao", ind.name, "value", v.isEmpty() || ind.text != null ? v : v + ind.unit,
                        "warning", threshold(ind.warning), "err", threshold(ind.error)));
            }
            data.add(obj("DEV_id", pt.device.id, "MONITOR_id", pt.monitor.id, "devname", pt.device.name,
                    "groupname", pt.position == null ? b.name : pt.position.name, "logicgroup_id", b.id,
                    "monitorname", pt.monitor.name, "status", status, "time", lastUpdate(pt.monitor),
                    "VUZHIBAO", values));
        }
        return json(obj("status", "success", "data", data));
    }

    /**
     * Segments overlapping begtime..endtime, cut to that window, newest first; a window that no
     * history covers gets one segment of state 0 (no state) up to now at most.
     */
    private String faultQuery(Business b, String begtime, String endtime) {
        long from, to;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
            from = f.parse(begtime).getTime();
            to = f.parse(endtime).getTime();
        } catch (ParseException | NullPointerException e) {
            return json(obj("status", "failed", "errmsg", "时间格式错误"));
        }
        List<long[]> history = history(b);
        Collections.reverse(history);
        JsonArray segs = new JsonArray();
        for (long[] seg : history) {
            long begin = Math.max(seg[0], from), end = Math.min(seg[1], to);
            if (begin < end) {
                segs.add(obj("begintime", time(begin), "endtime", time(end), "last", (end - begin) / 1000,
                        "state", seg[2]));
            }
        }
        if (segs.size() == 0) {
            long end = Math.max(from, Math.min(to, System.currentTimeMillis()));
            segs.add(obj("begintime", time(from), "endtime", time(end), "last", (end - from) / 1000, "state", 0));
        }
        return json(obj("status", "success", "data", arr(obj("id", b.id, "data", segs))));
    }

    // ---- JSON helpers ----

    private String json(JsonElement e) {
        return out.toJson(e);
    }

    /** An object from key, value pairs; values are String, Number, Boolean, JsonElement or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], element(kv[i + 1]));
        }
        return o;
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(element(item));
        }
        return a;
    }

    private static JsonElement element(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    /** A number without trailing zeros, at most 2 decimals: 82, 12.5. */
    private static String num(double v) {
        BigDecimal d = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }
}
