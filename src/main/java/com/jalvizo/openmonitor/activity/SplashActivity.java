/*
 * Shows the splash screen and then routes the user after a 1.8-second pause. Without auto-login it
 * opens the login screen; with auto-login it signs in on a worker thread using the stored name and
 * password. A successful login starts the group-tree request with this activity as its NoHttp
 * response listener, and those callbacks open the main screen with the tree JSON or fall back to
 * the login screen. The worker thread reaches the UI through a handler made in onCreate, and the
 * progress dialog built there is shared by the login code and the callbacks.
 */
package com.jalvizo.openmonitor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.LoginInfo;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.url.Constant;
import com.jalvizo.openmonitor.utils.SharePreferenceUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

public class SplashActivity extends AppCompatActivity implements OnResponseListener<String> {
    private String TAG = "SPLASH_ACTIVITY";
    /**
     * Read from the launching intent; only the manual-login path passes it on to the login screen.
     */
    private boolean fromNotification;

    /**
     * Created on the main thread in onCreate, so every runnable posted to it runs on the UI
     * thread, where views, toasts and activity starts belong.
     */
    private Handler handler;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window and layout are
        // created.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        fromNotification = getIntent().getBooleanExtra("fromNotification", false);

        handler = new Handler();

        progressDialog = new ProgressDialog(SplashActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither back nor an outside touch can close the dialog, so it stays up until one of the
        // result paths dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在登录中，请稍候...");

        if (Constant.getisFirstLogin()) {//如果是首次登陆
            Constant.setisFirstLogin(false);
        }

        if (!Constant.getisAutoLogin()) {//如果不是自动登陆，跳转到登陆界面
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Holds the splash for 1.8 seconds off the main thread; an interrupt only
                        // cuts the wait short, and navigation still happens afterwards.
                        Thread.sleep(1800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            intent.putExtra("fromNotification", fromNotification);

                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }).start();
        } else {//如果是自动登陆，则自动登陆，成功后获取组目录树信息，然后跳转到首页
            progressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Login returns its reply directly, so the call blocks, which is why it runs
                    // here rather than on the main thread.
                    final String strLogInfo = HttpConnection.Login(Constant.getUserName(), Constant.getUserPwd());
                    Log.i(TAG, "DevA_14:54登录信息：" + strLogInfo);

                    Gson gson = new Gson();
                    try {
                        // A null or empty reply makes Gson return null, and a malformed one
                        // throws; either way the catch block below takes over, in the null case
                        // through the exception raised by getStatus.
                        final LoginInfo loginInfo = gson.fromJson(strLogInfo, LoginInfo.class);
                        if (loginInfo.getStatus().equals("success")) {
                            SharePreferenceUtil.saveBoolean(App.getContext(), "isLoadSucess", true);
                            // The dialog stays open on this path; it is dismissed only when the
                            // group-tree request reports back through onSucceed or onFailed.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT).show();
                                    //获取组目录树，成功后启动首页并传组目录树参数
                                    HttpConnection.getGroupTreeList(SplashActivity.this);
                                }
                            });
                        } else {
                            // Clearing the flag makes later getisAutoLogin checks choose the
                            // login-screen path instead of trying the stored credentials again.
                            Constant.setisAutoLogin(false);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.setMessage("登录失败...");
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "登录失败:" + loginInfo.getErrmsg(), Toast.LENGTH_SHORT).show();
                                    //登录失败后跳转至登录界面
                                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);

                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    } catch (Exception e) {//登录异常处理：跳转至登录界面
                        // Unlike the branches above, this runs directly on the worker thread; the
                        // dialog and the toast go through the handler.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "登录失败...", Toast.LENGTH_SHORT).show();
                            }
                        });
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);

                        startActivity(intent);
                        finish();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onStart(int what) {
        // This is the dialog from onCreate, still showing since the login began, now relabelled
        // for the data fetch.
        progressDialog.setMessage("正在获取数据...");
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // The raw group-tree body goes to MainActivity unparsed, as the groupTreeList extra.
        String strGroupTreeList = response.get();
        Log.i(TAG, "成功获取组目录树数据！");

        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("groupTreeList", strGroupTreeList);
        startActivity(intent);

        progressDialog.dismiss();
        finish();
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // On failure the dialog closes and, as after a failed login, the login screen opens.
        progressDialog.dismiss();
        Toast.makeText(getApplicationContext(), "获取数据失败...", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * No step is needed once a request ends, because each outcome is already handled in onSucceed
     * or onFailed.
     */
    @Override
    public void onFinish(int what) {

    }
}
