/*
 * Builds and sends the HTTP requests this monitoring client makes to its server, keeping all state
 * in static fields that every caller shares. getServer works out the base address and stores it in
 * server, either from a locally configured IP and port or through a synchronous lookup keyed on
 * the user name. Each request method appends its endpoint path to that field. Each one also builds
 * two URLs, a direct one and one routed through forward.php with the endpoint placed after bsi=,
 * and Constant.getisUsePhpForward decides per call which one is sent. Login, getServer and
 * getUserAlert block on startRequestSync and return text; the other request methods add to the
 * shared queue and report through the caller's listener under an integer what.
 */
package com.jalvizo.openmonitor.net;

import android.util.Log;

import com.jalvizo.openmonitor.url.Constant;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpConnection {
    /**
     * One queue, created when the class loads, serves every asynchronous method here. NoHttp hands
     * each result to the listener added with that request, tagged with the what passed to add, so
     * the what is the only way a listener shared by several calls can tell them apart.
     */
    private static RequestQueue requestQueue = NoHttp.newRequestQueue(); // 创建请求队列RequestQueue;
    /**
     * Shared base address. getServer overwrites it and each request method reads it, so a lookup
     * made by one caller changes the host used by every later request from any caller.
     */
    private static String server = "https://mc.monitor-host.example/";
    private static String TAG = "HttpConnection";
    public static boolean bPhpForward = true;
    /**
     * Request codes passed as what when queueing. DEVICE_LIST through HEALTHALL, together with
     * USABLE, cover 0 to 13, so one listener can switch on them.
     */
    public static final int DEVICE_LIST = 0; //设备列表
    public static final int MONITOR_LIST = 1; //监控项列表
    public static final int MONITOR_DETAIL = 2; //监控项详情
    public static final int MONITOR_INDICATOR = 3; //监控指标 flot图哪里用的监控指标的数据
    public static final int ALERT_EVENT = 4;
    public static final int WARNING_DETAIL = 5; //预警详情
    public static final int HANDLE_WARNING = 6; //处理预警
    public static final int REMARK_WARNING = 7; //给预警信息添加备注
    public static final int SEARCH_DEV = 8; //搜索设备
    public static final int BSLDETAIL = 9; //逻辑树详情
    public static final int  HEALTHPIE = 10; //健康度饼图

    public static final int  HEALTHBOTTOM = 11; //健康度饼图下相信息
    public static final int  HEALTHALL = 12; //健康度饼图下相信息
    /**
     * Private, and in this class it is read only by getLogicFaultQuery.
     */
    private static final int USABLE = 13; //可用率信息


    /**
     * Outcome codes for password change and login. No method here reads them. Their values, 97 to
     * 100, stay clear of the 0 to 13 request codes.
     */
    public static final int CHGPWD_SUCCESS = 98;    //修改密码代码的成功标记
    public static final int CHGPWD_FAILURE = 97;    //修改密码代码的失败标记
    public static final int LOGIN_FAILURE = 99;     //登陆的错误标记
    public static final int LOGIN_SUCCESS = 100;    //登陆的成功标记
    /**
     * Read once from HttpsURLConnection, so each HTTPS request built here uses the platform's
     * default host-name check.
     */
    private static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    //获取服务器网址
    public static String getServer(String userName) {
        // Assigned only in the remote branch, and only when the lookup reply is accepted.
        String serverIP ;
        if(Constant.getisUseLocal()) {
            if(Constant.getisLocalHttps()){
                server = "https://".concat(Constant.getLocalIP()).concat(":").concat(Constant.getLocalPort()).concat("/");
            }
            else {
                server = "http://".concat(Constant.getLocalIP()).concat(":").concat(Constant.getLocalPort()).concat("/");
            }
        }else {
            // Remote mode asks the directory service which server serves this account. The user
            // name goes through encode so characters such as &, # or + stay inside the mainaccount
            // value instead of splitting the query.
            String httpUrl = "https://mc.monitor-host.example/GetCompanyServerASInfo.mx?mainaccount="+encode(userName);
            Request<String> getServerRequest = NoHttp.createStringRequest(httpUrl, RequestMethod.GET);
            // getDefaultSSLContext returns null if TLS setup failed; the request then keeps
            // NoHttp's own socket factory and gets only the host-name verifier.
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getServerRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getServerRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
            // Blocks the calling thread until the reply arrives, so this must not run on Android's
            // main thread, which refuses network calls. Each request method may call getServer
            // first, so it can block its caller in the same way before anything is queued.
            Response<String> response = NoHttp.startRequestSync(getServerRequest);//采用同步的方式来获取服务器的网址与端口。
            // The reply counts as accepted only when its body contains this exact marker text. A
            // null response, a null body or a body without the marker all fall to the else branch,
            // which empties server.
            if(response != null && response.get() != null && response.get().toString().contains("succcess")) {
                String json = response.get().toString();
                // Precondition: the body holds at least two comma-separated fields and the second
                // has at least five characters. Otherwise split[1] or substring throws, and
                // nothing here catches it. Example: a second field "12345host:8443" gives serverIP
                // "host:8443" and server "host:8443/".
                String[] split = json.split(",");
                Log.i(TAG, "split[1]" + split[1]);
                serverIP = split[1].substring(5);
                server = serverIP + "/";
            }
            else {
                // With an empty base, later URLs are bare endpoint paths such as "mxlogin.BSI?..."
                // with no scheme or host. The startsWith("https") tests in the request methods are
                // then false.
                server = "";
            }
        }
        // Returns the value just stored in the static field, so callers and later requests see the
        // same base.
        return server;
    }

    //参数值的URL编码,使&#+%等字符原样传给服务器
    private static String encode(String value) {
        // URLEncoder applies form encoding. Example: "a b&c+d#" becomes "a+b%26c%2Bd%23". Letters,
        // digits and . - * _ pass through unchanged.
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to the raw text. Every Java platform must support "utf-8", so this branch
            // is not expected to run.
            return value;
        }
    }

    /**
     * Builds a new TLS context on every call. init with null key and trust managers makes it use
     * the default providers' managers, so certificates are checked against the system trust store.
     * Returns null if getInstance or init throws, and every caller here checks for null before
     * using it.
     */
    private static SSLContext getDefaultSSLContext(){
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom()); // 使用系统默认的信任库
        }catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    //更新服务器地址,登录验证
    public static String Login(String userName, String passWord) {
        // getServer runs once for each of the two URLs. In remote mode the directory lookup
        // therefore happens twice, and server ends up holding the second result.
        String httpConnectUrl = getServer(userName) + "mxlogin.BSI?logintype=1&username="+encode(userName)+"&userp="+encode(passWord);
        Request<String> userLoginRequest = NoHttp.createStringRequest(httpConnectUrl,RequestMethod.GET);
        // The forwarded form puts the whole login path and query after bsi= without encoding them
        // as a unit, so their & separators also act as separators of the outer forward.php query.
        String phpForwardUrl = getServer(userName) + "forward.php?bsi=mxlogin.BSI?logintype=1&username="+encode(userName)+"&userp="+encode(passWord); //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl,RequestMethod.GET); //php转发
        // Checked after getServer has run, so server here is the newly resolved base. TLS setup
        // applies when that base is HTTPS or when local HTTPS is configured.
        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                userLoginRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            userLoginRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }
        Response<String>  response;

        // 日志中不输出密码
        if(!Constant.getisUsePhpForward()){
            // Splitting at "&userp=" keeps only the part before the password in the log, so the
            // user name still appears. Example: "...username=u1&userp=p%40ss" is logged as
            // "...username=u1".
            Log.i(TAG, userLoginRequest.url().split("&userp=")[0]);
            response = NoHttp.startRequestSync(userLoginRequest);//采用同步的方式请求
        }
        else {
            Log.i(TAG, phpForwardRequest.url().split("&userp=")[0]);
            response = NoHttp.startRequestSync(phpForwardRequest);//采用同步的方式请求
        }
        // isSucceed reports NoHttp's transport outcome, not the login result. On success the raw
        // body is logged in full and returned for the caller to parse.
        if(response.isSucceed()){
            Log.i(TAG,"获取登录数据成功"+response.get());
            return response.get();
        }
        else {
            Log.i(TAG,"获取登录数据失败！"+response.getException());
            // On a transport failure this returns a fixed JSON string shaped like a server reply,
            // with status "failed" and remainDays 0, so callers parse one format in both cases.
            // The exception itself only reaches the log.
            return "{ \"errmsg\" : \"网络请求超时!\", \"remainDays\" : 0, \"status\" : \"failed\" }";

        }
    }

    //获取所有设备的监控状态
    public static void getDevmStatus(OnResponseListener<String> mListener) {
        // Re-resolves the base only when server equals this exact literal. Any other value,
        // including "" left by a failed lookup, is used as it is. The lookup is synchronous even
        // though the request itself is queued.
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // The query is fixed (bAlert=1, encoding=utf-8) and takes no caller input.
        String httpConnectUrl = server + "getallDevsMstatus.bsi?bAlert=1&encoding=utf-8";
        Request<String> getRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server+ "forward.php?bsi=getallDevsMstatus.bsi?bAlert=1&encoding=utf-8"; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")) {
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()) {
            Log.i(TAG, getRequest.url());
            // 0xffff (65535) is this call's what, distinct from every named code and from the
            // other literals used here.
            requestQueue.add(0xffff, getRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(0xffff, phpForwardRequest, mListener);
        }
    } ;

    /**
     * Takes no parameters. It is queued under what 777, the same as getLogicPosTree and
     * getLogicTreeView, so a listener shared by those three cannot tell their responses apart by
     * what alone.
     */
    public static void getGroupTreeList(OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        String httpConnectUrl = server + "GetManageAllGroupTreeList.BSI";
        Request<String> getRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server+"forward.php?bsi=GetManageAllGroupTreeList.BSI"; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()) {
            Log.i(TAG, getRequest.url());
            requestQueue.add(777, getRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(777, phpForwardRequest, mListener);
        }
    }

    public static void getLogicPosTree(OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // Fixed query with optype=get. As with the group tree, the only variable part is the base
        // address.
        String httpConnectUrl = server + "LogicPosTree.bsi?encoding=utf-8&optype=get";
        Request<String> getRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server + "forward.php?bsi=LogicPosTree.bsi?encoding=utf-8&optype=get"; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, getRequest.url());
            requestQueue.add(777, getRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(777, phpForwardRequest, mListener);
        }
    }

    /**
     * logicgroup is inserted unencoded as both logicgroup and id, with maxlevel=6. It must
     * therefore contain no &, # or spaces. callbackparam and _ are sent with empty values.
     */
    public static void getLogicTreeView(OnResponseListener<String> mListener,String logicgroup) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        String httpConnectUrl = server + "LogicTree.BSI?encoding=utf-8&optype=tree&maxlevel=6&logicgroup="+logicgroup+"&id="+logicgroup+"&callbackparam=&_=";
        Request<String> getRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server + "forward.php?bsi=LogicTree.BSI?encoding=utf-8&optype=tree&maxlevel=6&logicgroup="+logicgroup+"&id="+logicgroup+"&callbackparam=&_="; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, getRequest.url());
            requestQueue.add(777, getRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(777, phpForwardRequest, mListener);
        }
    }

    //获取设备列表
    public static void getDevList(String groupid, int hasalldev, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // groupid is appended as given, without encoding, and hasalldev as its decimal text.
        // Example: groupid "12" with hasalldev 1 gives "...ById.BSI?id=12&&hasalldev=1".
        String httpConnectUrl = server + "GetGroupDevListByGroupId.BSI?id="+groupid+"&&hasalldev=" + hasalldev;
        Request<String> devListRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server+"forward.php?bsi=GetGroupDevListByGroupId.BSI?id="+groupid+"&&hasalldev=" + hasalldev; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                devListRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            devListRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, devListRequest.url());
            requestQueue.add(DEVICE_LIST,devListRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(DEVICE_LIST,phpForwardRequest, mListener);
        }
    }

    //搜索设备
    public static void searchDevList(String nameorip, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")){
            server=HttpConnection.getServer(Constant.getUserName());
        }

        // If any of these four characters appears anywhere in the query, the whole query is
        // replaced by "*" before encoding. Example: "web 01" has a space and becomes "*", while
        // "web01" is sent unchanged.
        char[] special = {'%','^','&',' '};
        String encodestring = nameorip;
        // After a replacement, "*" contains none of the four characters, so the remaining loop
        // passes change nothing.
        for(int i=0;i<special.length;i++){
            if(encodestring.indexOf(special[i])!=-1){
                encodestring = "*";
            }
        }

        // If encoding throws, name stays null and the URL ends with the text "null". URLEncoder
        // leaves "*" as it is, so the wildcard reaches the server literally.
        String name = null;
        try {
            name = URLEncoder.encode(encodestring, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // stringtype=0 is fixed. Only the encoded name or IP varies.
        String httpConnectUrl = server + "SearchDevListByNameOrIp.BSI?&stringtype=0&nameorip="+name;
        Request<String> searchDevRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server+"forward.php?bsi=SearchDevListByNameOrIp.BSI?&stringtype=0&nameorip="+name; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                searchDevRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            searchDevRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, searchDevRequest.url());
            requestQueue.add(SEARCH_DEV,searchDevRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(SEARCH_DEV,phpForwardRequest, mListener);
        }
    }

    //获取监控项列表
    public static void getMonitorList(String devID, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // devID is appended unencoded, and haspluginname=1 is always sent.
        String httpConnectUrl = server + "getmonitorlist.BSI?id="+devID+"&haspluginname=1";
        Request<String> monitorListRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server+"forward.php?bsi=getmonitorlist.BSI?id="+devID+"&haspluginname=1"; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorListRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorListRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorListRequest.url());
            requestQueue.add(MONITOR_LIST,monitorListRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(MONITOR_LIST,phpForwardRequest, mListener);
        }
    }

    //获取逻辑树详情
    public static void getLogicTreeViewDetail(String devID,String logicGroup, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // Uses the same LogicTree.BSI endpoint as getLogicTreeView, but with maxlevel=2 and a
        // separate devID as id. It is queued under BSLDETAIL (9).
        String httpConnectUrl = server + "LogicTree.BSI?encoding=utf-8&optype=tree&maxlevel=2&logicgroup="+logicGroup+"&id="+devID+"&callbackparam=&_=";
        Request<String> getRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server+"forward.php?bsi=LogicTree.BSI?encoding=utf-8&optype=tree&maxlevel=2&logicgroup="+logicGroup+"&id="+devID+"&callbackparam=&_="; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, getRequest.url());
            requestQueue.add(BSLDETAIL, getRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(BSLDETAIL, phpForwardRequest, mListener);
        }
    }


    //获取监控项详细信息
    public static void getMonitorDetail(String monitorID, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // The monitor id is the only parameter. It is queued under MONITOR_DETAIL (2).
        String httpConnectUrl = server + "monitorreport.BSI?id="+monitorID;
        Request<String> monitorDetailRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server+"forward.php?bsi=monitorreport.BSI?id="+monitorID; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorDetailRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorDetailRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorDetailRequest.url());
            requestQueue.add(MONITOR_DETAIL,monitorDetailRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(MONITOR_DETAIL,phpForwardRequest, mListener);
        }
    }
    //获取监控指标的详细数据
    public static void getMonitorIndicator(String monitorID, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // SelectSN=12, Day=1 and count=24 are fixed, and the monitor id is appended last. It is
        // queued under MONITOR_INDICATOR (3).
        String httpConnectUrl = server + "getRealReport.bsi?SelectSN=12&Day=1&count=24&monitorid="+monitorID;
        Request<String> monitorDetailRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server+"forward.php?bsi=getRealReport.bsi?SelectSN=12&Day=1&count=24&monitorid="+monitorID; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorDetailRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorDetailRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorDetailRequest.url());
            requestQueue.add(MONITOR_INDICATOR,monitorDetailRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(MONITOR_INDICATOR,phpForwardRequest, mListener);
        }
    }
    /**
     * Synchronous like Login: it returns the body on success and null on a transport failure, so
     * callers must check for null before parsing.
     */
    public static String getUserAlert(){
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        String httpUrl = server + "getUserAlert.BSI";
        Request<String> getAlertRequest = NoHttp.createStringRequest(httpUrl);
        String phpForwardUrl = server+"forward.php?bsi=getUserAlert.BSI"; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发
        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getAlertRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getAlertRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }
        Response<String>  response;
        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, getAlertRequest.url());
            response = NoHttp.startRequestSync(getAlertRequest);//采用同步的方式请求
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            response = NoHttp.startRequestSync(phpForwardRequest);//采用同步的方式请求
        }

        // Prints the Response object's text form to standard output, separate from the Log calls.
        System.out.println("ALERTRESP__"+response);
        if(response.isSucceed()){
            return response.get();
        }
        else {
            return null;
        }

    }



    //获取预警事件日志
    public static void getAlertEvent(int optype, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // optype is sent as alerttype. It is queued under ALERT_EVENT (4).
        String httpUrl = server + "GetUserAlertEvent.BSI?alerttype="+optype;
        Request<String> getAlertRequest = NoHttp.createStringRequest(httpUrl);
        String phpForwardUrl = server+"forward.php?bsi=GetUserAlertEvent.BSI?alerttype="+optype; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发
        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getAlertRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getAlertRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }
        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, getAlertRequest.url());
            requestQueue.add(ALERT_EVENT, getAlertRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(ALERT_EVENT, phpForwardRequest, mListener);
        }
    }

    //获取预警的详细信息
    public static void getWarningDetailInfo(String ccu, int rid, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // rid is sent as warningIndex, and ccu is inserted unencoded. It is queued under
        // WARNING_DETAIL (5).
        String httpUrl = server + "GetUnDoneWaringDetailInfo.BSI?warningIndex="+rid+"&ccu="+ccu;
        Request<String> getWarningRequest = NoHttp.createStringRequest(httpUrl);
        String phpForwardUrl = server+"forward.php?bsi=GetUnDoneWaringDetailInfo.BSI?warningIndex="+rid+"&ccu="+ccu; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getWarningRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getWarningRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, getWarningRequest.url());
            requestQueue.add(WARNING_DETAIL, getWarningRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(WARNING_DETAIL, phpForwardRequest, mListener);
        }

    }

    //处理预警信息
    public static void handleWarningMessage(String ccu, int rid, int optype, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // Same endpoint as remarkWarningMessage. Here the caller's optype passes straight through,
        // while the remark path always sends 3.
        String httpUrl = server + "AlertEventLogOp.BSI?rid="+rid+"&ccu="+ccu+"&optype="+optype;
        Request<String> getWarningRequest = NoHttp.createStringRequest(httpUrl);
        String phpForwardUrl = server+"forward.php?bsi=AlertEventLogOp.BSI?rid="+rid+"&ccu="+ccu+"&optype="+optype; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getWarningRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getWarningRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, getWarningRequest.url());
            requestQueue.add(HANDLE_WARNING, getWarningRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(HANDLE_WARNING, phpForwardRequest, mListener);
        }
    }

    //给预警信息添加备注
    public static void remarkWarningMessage(String ccu, int rid, String comment, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }

        // Logs the remark as typed, before encoding.
        Log.i(TAG,"访问服务器前的备注信息："+comment);
        String newComment = null;
        try {
            // If encoding throws, newComment stays null and the URL carries the text "null" as the
            // comment.
            newComment = URLEncoder.encode(comment,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The remark is encoded so spaces and & stay inside the comment value. Example: "disk full
        // & ok" is sent as "disk+full+%26+ok". optype is the literal 3, turned into text by
        // concatenation.
        String httpUrl = server + "AlertEventLogOp.BSI?rid="+rid+"&ccu="+ccu+"&optype="+3+"&comment="+newComment;
        Request<String> getWarningRequest = NoHttp.createStringRequest(httpUrl);
        String phpForwardUrl = server+"forward.php?bsi=AlertEventLogOp.BSI?rid="+rid+"&ccu="+ccu+"&optype="+3+"&comment="+newComment; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                getWarningRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            getWarningRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, getWarningRequest.url());
            requestQueue.add(REMARK_WARNING, getWarningRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(REMARK_WARNING, phpForwardRequest, mListener);
        }
    }

    //修改用户密码
    public static void changePassword(String oldPwd, String newPwd, OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // Both passwords are form-encoded and sent as GET query values, so they are part of the
        // request URL.
        String httpUrl = server + "ChangePwd.BSI?pwdOld="+encode(oldPwd)+"&pwdNew="+encode(newPwd); //连接的网址
        Request<String> changePwdRequest = NoHttp.createStringRequest(httpUrl, RequestMethod.GET);
        String phpForwardUrl = server+"forward.php?bsi=ChangePwd.BSI?pwdOld="+encode(oldPwd)+"&pwdNew="+encode(newPwd); //php转发的网址
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl, RequestMethod.GET); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                changePwdRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            changePwdRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        // 日志中不输出密码
        if(!Constant.getisUsePhpForward()){
            // split takes a regular expression, so "\\?" matches a literal question mark. The log
            // keeps only the text before "?pwdOld=": server plus "ChangePwd.BSI" when direct, or
            // "...forward.php?bsi=ChangePwd.BSI" when forwarded.
            Log.i(TAG, changePwdRequest.url().split("\\?pwdOld=")[0]);
            // 1231313 is a what used by no other method here.
            requestQueue.add(1231313, changePwdRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url().split("\\?pwdOld=")[0]);
            requestQueue.add(1231313, phpForwardRequest, mListener);
        }

    }


    public static void getLogicTreeOverView(OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // Takes no parameters and is queued under what 5.
        String httpConnectUrl = server + "LogicTreeOverView.bsi?encoding=utf-8";
        Request<String> monitorDetailRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server + "forward.php?bsi=LogicTreeOverView.bsi?encoding=utf-8"; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorDetailRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorDetailRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorDetailRequest.url());
            // what 5 is shared with getLogicReport and getLogicAllReportInfo and also equals
            // WARNING_DETAIL, so a listener serving these calls must know which request it made.
            requestQueue.add(5,monitorDetailRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(5,phpForwardRequest, mListener);
        }
    }

    public static void getLogicReport(String id,OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // optype=getlist returns the list view. getLogicAllReportInfo calls the same endpoint with
        // optype=getallinfo under the same what 5.
        String httpConnectUrl = server + "LogicReport.bsi?encoding=utf-8&id="+id+"&optype=getlist";
        Request<String> monitorDetailRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server + "forward.php?bsi=LogicReport.bsi?encoding=utf-8&id="+id+"&optype=getlist"; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorDetailRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorDetailRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorDetailRequest.url());
            requestQueue.add(5,monitorDetailRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(5,phpForwardRequest, mListener);
        }
    }
    public static void getLogicAllReportInfo(String id,OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // Same endpoint as getLogicReport, but id is placed last and optype=getallinfo.
        String httpConnectUrl = server + "LogicReport.bsi?encoding=utf-8&optype=getallinfo&id="+id;
        Request<String> monitorDetailRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server + "forward.php?bsi=LogicReport.bsi?encoding=utf-8&optype=getallinfo&id="+id; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorDetailRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorDetailRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorDetailRequest.url());
            requestQueue.add(5,monitorDetailRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(5,phpForwardRequest, mListener);
        }
    }

    public static void getLogicStateQuery(String id,OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // Only id varies. limittype=1 and grouptype=0 are fixed, and group, callbackparam and _
        // are sent empty. It is queued under HEALTHPIE (10).
        String httpConnectUrl = server + "LogicStateQuery.BSI?encoding=utf-8&callbackparam=&id="+id+"&group=&limittype=1&grouptype=0&_=";
        Request<String> monitorDetailRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server + "forward.php?bsi=LogicStateQuery.BSI?encoding=utf-8&callbackparam=&id="+id+"&group=&limittype=1&grouptype=0&_="; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorDetailRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorDetailRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorDetailRequest.url());
            requestQueue.add(HEALTHPIE,monitorDetailRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(HEALTHPIE,phpForwardRequest, mListener);
        }
    }

    public static void getLogicGetAllMonitorinfo(String id,int type,OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // type is sent as mon_status, and only the first page (pageid=1) is requested. It is
        // queued under HEALTHBOTTOM (11).
        String httpConnectUrl = server + "LogicGetallmonitorinfo.bsi?encoding=utf-8&id="+id+"&mon_status="+type+"&pageid=1&callbackparam=&_=";
        Request<String> monitorDetailRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server + "forward.php?bsi=LogicGetallmonitorinfo.bsi?encoding=utf-8&id="+id+"&mon_status="+type+"&pageid=1&callbackparam=&_="; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorDetailRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorDetailRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorDetailRequest.url());
            requestQueue.add(HEALTHBOTTOM,monitorDetailRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(HEALTHBOTTOM,phpForwardRequest, mListener);
        }
    }

    public static void getLogicGetAllMonitorinfo(String id,OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // This overload has no status argument and sends the fixed value "0;1;2;3" as one
        // mon_status parameter, with the semicolons unencoded. It is queued under HEALTHALL (12).
        String httpConnectUrl = server + "LogicGetallmonitorinfo.bsi?encoding=utf-8&id="+id+"&mon_status=0;1;2;3&pageid=1&callbackparam=&_=";
        Request<String> monitorDetailRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server + "forward.php?bsi=LogicGetallmonitorinfo.bsi?encoding=utf-8&id="+id+"&mon_status=0;1;2;3&pageid=1&callbackparam=&_="; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorDetailRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorDetailRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorDetailRequest.url());
            requestQueue.add(HEALTHALL,monitorDetailRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(HEALTHALL,phpForwardRequest, mListener);
        }
    }
    public static void getLogicGetBusyInfo(String id,OnResponseListener<String> mListener) {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // Also queued under HEALTHALL, the same what as the overload above, so their replies share
        // one code.
        String httpConnectUrl = server + "LogicGetBusyInfo.BSI?encoding=utf-8&callbackparam=&id="+id+"&_=";
        Request<String> monitorDetailRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server + "forward.php?bsi=LogicGetBusyInfo.BSI?encoding=utf-8&callbackparam=&id="+id+"&_="; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorDetailRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorDetailRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorDetailRequest.url());
            requestQueue.add(HEALTHALL,monitorDetailRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(HEALTHALL,phpForwardRequest, mListener);
        }
    }

    /**
     * The only queued method that passes UnsupportedEncodingException to its caller instead of
     * catching it.
     */
    public static void getLogicFaultQuery(String id,String begTime, String endTime,OnResponseListener<String> mListener) throws UnsupportedEncodingException {
        if(server.equals("https://www.monitor-host.example/")) {
            server = HttpConnection.getServer(Constant.getUserName());
        }
        // The times are encoded so spaces and colons in a timestamp stay inside one value.
        // Example: "2 10:30" becomes "2+10%3A30". id is not encoded and is sent as ids.
        begTime = URLEncoder.encode(begTime, "UTF-8");
        endTime= URLEncoder.encode(endTime, "UTF-8");
        String httpConnectUrl = server + "LogicFaultQuery.BSI?encoding=utf-8&callbackparam=&ids="+id+"&begtime="+begTime+"&endtime="+endTime+"&_=";
        Request<String> monitorDetailRequest = NoHttp.createStringRequest(httpConnectUrl);
        String phpForwardUrl = server + "forward.php?bsi=LogicFaultQuery.BSI?encoding=utf-8&callbackparam=&ids="+id+"&begtime="+begTime+"&endtime="+endTime+"&_="; //php转发
        Request<String> phpForwardRequest = NoHttp.createStringRequest(phpForwardUrl); //php转发

        if(Constant.getisLocalHttps() || server.startsWith("https")){
            SSLContext defaultSSLContext = getDefaultSSLContext();
            if(defaultSSLContext != null){
                monitorDetailRequest.setSSLSocketFactory(defaultSSLContext.getSocketFactory());
            }
            monitorDetailRequest.setHostnameVerifier(HOSTNAME_VERIFIER);
        }

        if(!Constant.getisUsePhpForward()){
            Log.i(TAG, monitorDetailRequest.url());
            // Queued under USABLE (13).
            requestQueue.add(USABLE,monitorDetailRequest, mListener);
        }
        else {
            Log.i(TAG, phpForwardRequest.url());
            requestQueue.add(USABLE,phpForwardRequest, mListener);
        }
    }
}
