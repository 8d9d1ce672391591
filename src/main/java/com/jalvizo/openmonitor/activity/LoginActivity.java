/*
 * Runs the login screen: it checks that the username and password are not blank, then resolves the
 * account's server and logs in on a worker thread. The reply is parsed into LoginInfo. On success
 * it saves the credentials in Constant, wipes the alert table and portrait path when the account,
 * password or server changed, and requests the group tree with this activity as the response
 * listener. onSucceed opens MainActivity with the tree text and the fromNotification flag, then
 * closes this screen. progressDialog is shared by the UI thread, the worker and the callbacks; it
 * is shown in login() and dismissed on each failure path and in onSucceed and onFailed.
 */
package com.jalvizo.openmonitor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.database.DBOpenHelper;
import com.jalvizo.openmonitor.domain.LoginInfo;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.url.Constant;
import com.jalvizo.openmonitor.utils.ScreenUtils;
import com.jalvizo.openmonitor.utils.SharePreferenceUtil;
import com.jalvizo.openmonitor.utils.UI;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

/**
 * Implements OnResponseListener<String> so that the group-tree request started after a successful
 * login reports back through onStart, onSucceed, onFailed and onFinish.
 */
public class LoginActivity extends AppCompatActivity implements OnResponseListener<String> {


    private final String TAG = "LoginActivity";
    @InjectView(R.id.et_login_username)//帐号输入框
            EditText etLoginUsername;
    @InjectView(R.id.et_login_password)// 密码输入框
            EditText etLoginPassword;
    @InjectView(R.id.bt_login)// 登录按钮
            Button btLogin;
    @InjectView(R.id.tv_login_lan)// 网络选择
            TextView tvLoginLan;
    @InjectView(R.id.iv_login_logo)//图标
            ImageView ivLoginLogo;
    ProgressDialog progressDialog; // 进度等待框
    /**
     * Read from the launching intent in onCreate, defaulting to false, and passed on unchanged to
     * MainActivity in onSucceed.
     */
    private boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the full-screen theme is in place before the window and
        // content are created.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen); // 设置主题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the injected views are looked up in that layout; the
        // fields are null until then.
        ButterKnife.inject(this);
        fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        Log.i(TAG, "屏幕高度的像素是：" + screenHeight);
        Log.i(TAG, "屏幕宽度的像素是：" + screenWidth);
        Log.i(TAG, "屏幕高度的dp是：" + UI.px2dip(screenHeight));
        Log.i(TAG, "屏幕宽度的dp是：" + UI.px2dip(screenWidth));
        // Created once and reused for every attempt. It cannot be cancelled by the user, so only
        // the code paths below dismiss it.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false); // dialog外面不可取消
        progressDialog.setCanceledOnTouchOutside(false); // 对话框以外的地方不可点
        progressDialog.setMessage("正在登录中，请稍候...");
        // Prefills the username last stored in Constant.
        etLoginUsername.setText(Constant.getUserName());
        Constant.setisPhpForward(false);
        tvLoginLan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvLoginLan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        LoginLanActivity.class);
                startActivity(intent);
                // Must follow startActivity to replace that launch's default transition.
                overridePendingTransition(R.anim.login_lan_in, R.anim.login_lan_out);
            }
        });
        Drawable loginname = getResources().getDrawable(
                R.drawable.login_i_user);// 用户名图标
        Drawable loginpassword = getResources().getDrawable(
                R.drawable.login_i_password);// 密码图标
        // 要保证getCompoundDrawables()能取得值，需要为该对象设置setBounds()
        loginname.setBounds(0, 0, UI.dip2px(18), UI.dip2px(20));
        loginpassword.setBounds(0, 0, UI.dip2px(18), UI.dip2px(20));
        etLoginUsername.setCompoundDrawables(loginname, null, null, null); // 设置图标
        etLoginUsername.setCompoundDrawablePadding(UI.dip2px(14));
        etLoginPassword.setCompoundDrawables(loginpassword, null, null, null); // 设置图标
        etLoginPassword.setCompoundDrawablePadding(UI.dip2px(14));

        btLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });
        // Swaps the logo while the password field has focus. login() and onTouchEvent clear that
        // focus, which switches it back to login_logo1.
        etLoginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    ivLoginLogo.setImageResource(R.drawable.login_logo2);
                } else {
                    ivLoginLogo.setImageResource(R.drawable.login_logo1);
                }
            }
        });

    }

    /**
     * Called on the UI thread from the login button. The blank checks return before the dialog is
     * shown; everything after them runs on a new thread.
     */
    private void login() {
        etLoginPassword.clearFocus();
        final String usm, psd;
        // Both values are trimmed, so whitespace-only input counts as blank and a password's outer
        // spaces are dropped before it is sent and compared.
        usm = etLoginUsername.getText().toString().trim();
        psd = etLoginPassword.getText().toString().trim();

        if (usm.length() <= 0) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            etLoginUsername.requestFocus();
            return;
        }
        if (psd.length() <= 0) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            etLoginPassword.requestFocus();
            return;
        }
        // The message is reset because onStart and the failure path change it.
        progressDialog.setMessage("正在登录中，请稍候...");
        progressDialog.show();
        // This try only covers creating and starting the thread; exceptions thrown inside run() do
        // not reach this catch.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only logs the mode that Constant reports; neither branch changes the
                    // requests.
                    if (Constant.getisUseLocal()) {
                        Log.e(TAG, "当前是内网登录！");
                    } else {
                        Log.e(TAG, "当前是外网登录！");
                    }
                    // Network calls stay off the main thread, where Android rejects them. The
                    // reply has three outcomes: the not-found marker text, empty, or a server
                    // value.
                    final String server = HttpConnection.getServer(usm);
                    if (server.contains("未查到此账户")) {
                        // Toasts and dialog changes are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // Shows the second "="-separated piece with the slashes removed.
                                // For example, "x=abc/" splits into "x" and "abc/", which becomes
                                // "abc".
                                String msg = server.split("=")[1].replace("/", "");
                                Toast.makeText(LoginActivity.this, "" + msg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    } else if (server.isEmpty()) {
                        // An empty reply is treated as a connection failure.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(LoginActivity.this, "服务器连接失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    } else {
                        // Any other non-empty reply is used as the server and later stored as the
                        // login server.
                        Log.i(TAG, "服务器：" + server);
                        Log.i(TAG, "帐号：" + usm);
                        String loginInfoJson = HttpConnection.Login(usm, psd);
                        // Any reply that is null or does not start with '{' is swapped for a
                        // built-in failure JSON, and so is one that does not parse or has no
                        // status field, so the status check below takes the failure branch.
                        String failed = "{ \"errmsg\" : \"无法获取用户信息,请检查IP/端口号!\", \"remainDays\" : 0, \"status\" : \"failed\" }";
                        if (loginInfoJson == null || !loginInfoJson.startsWith("{")) {
                            loginInfoJson = failed;
                        }
                        Log.i(TAG, "登录信息：" + loginInfoJson);
                        LoginInfo parsed = null;
                        try {
                            parsed = new Gson().fromJson(loginInfoJson, LoginInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        final LoginInfo loginInfo = parsed != null && parsed.getStatus() != null ? parsed : new Gson().fromJson(failed, LoginInfo.class);
                        // Only the exact status "success" counts; "failed" and any other value
                        // take the else branch.
                        if (loginInfo.getStatus().equals("success")) {
                            SharePreferenceUtil.saveBoolean(App.getContext(), "isLoadSucess", true);
                            // The stored data is kept only when username, password and server all
                            // match the saved ones. A changed password alone, with the same user
                            // and server, still wipes the alert table and portrait path.
                            if (!(usm.equals(Constant.getUserName()) && psd.equals(Constant.getUserPwd()) && server.equals(Constant.getLoginServer()))) {
                                SQLiteDatabase userdb;
                                DBOpenHelper dbOpenHelper;
                                // The database is opened, emptied and closed at once, on this
                                // worker thread.
                                dbOpenHelper = new DBOpenHelper(App.getContext(), "userAlert", null, 1);
                                userdb = dbOpenHelper.getWritableDatabase();
                                userdb.execSQL("DELETE FROM userAlert");
                                userdb.close();
                                Constant.setM_portraitPath("");//删除头像路径
                                Log.i(TAG, "新用户,清空数据库和头像！");
                            }
                            // The values are stored after the comparison above; otherwise the
                            // comparison would always match.
                            Constant.setUserName(usm);
                            Constant.setUserPwd(psd);
                            Constant.setLoginServer(server);
                            Constant.setisAutoLogin(true);
                            // The dialog stays open here; onSucceed or onFailed dismisses it once
                            // the group-tree request ends.
                            HttpConnection.getGroupTreeList(LoginActivity.this);
                        } else {
                            // The dialog is dismissed so the user can try again. The message shown
                            // comes from the server or from the built-in failure JSON.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),
                                            "登录失败..." + loginInfo.getErrmsg(),
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.setMessage("登录失败...");
                                    progressDialog.dismiss();
                                }
                            });
                            Log.i(TAG, "登录失败");
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            // Reached on the UI thread, since login() itself runs there.
            Toast.makeText(getApplicationContext(), "登录失败...", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    //点击空白处收起软键盘显示
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //只有在拿到焦点后才需要收起软键盘
        View focus = getCurrentFocus();
        // Only runs when some view holds focus. The keyboard result is returned, so
        // super.onTouchEvent is skipped in that case.
        if (focus != null) {
            // Clearing password focus here also resets the logo through the focus listener. In
            // touch mode no view takes the focus after it, so the view focused before is used.
            etLoginPassword.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        // With nothing focused, the event gets the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void onStart(int what) {
        // Runs when the group-tree request starts, and relabels the dialog that login() left open.
        progressDialog.setMessage("正在获取数据...");
    }

    /**
     * 从服务器获取数据成功时回调
     *
     * @param what     请求标志
     * @param response 请求回来的业务数据。 诸如：Json格式的string数据
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        // The response body is not parsed here; it goes on to MainActivity as a raw string extra.
        String treeList = response.get();
        Log.e("test", "treeList:" + treeList);

        Intent intent = new Intent(this, MainActivity.class); // 切换监控远程界面
        intent.putExtra("groupTreeList", treeList);
        intent.putExtra("fromNotification", fromNotification);
        startActivity(intent);
        // Dismissed before finish() so the activity does not close with the dialog window still
        // attached.
        progressDialog.dismiss();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        // Removes the login screen from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    /**
     * 从服务器获取数据失败时回调
     *
     * @param what         请求标志
     * @param url          请求地址。
     * @param tag          请求标志；
     * @param exception    错误异常。
     * @param responseCode 服务器响应码。
     * @param networkMillis    请求花费的毫秒时间。
     */
    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // The credentials were already saved in Constant before this request, so a failure here
        // leaves them stored.
        progressDialog.dismiss();
        Toast.makeText(getApplicationContext(), "获取数据失败...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing, because onSucceed and onFailed already close the dialog.
     */
    @Override
    public void onFinish(int what) {

    }

}
