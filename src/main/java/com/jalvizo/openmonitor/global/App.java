/*
 * At process start, stores the Application statically, initializes NoHttp and Constant, caches the
 * screen size and registers a minute-tick receiver; the static getters expose these to other
 * classes.
 */
package com.jalvizo.openmonitor.global;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jalvizo.openmonitor.receiver.MyBroadcasrReceiver;
import com.jalvizo.openmonitor.url.Constant;
import com.jalvizo.openmonitor.utils.ScreenUtils;
import com.yolanda.nohttp.NoHttp;

public class App extends Application {
    private static App application;

    /**
     * Read once, when the class loads.
     */
    private static String SerialNumber = Build.SERIAL;
    /**
     * 屏幕的高度
     */
    private static int H;
    /**
     * 屏幕的宽度
     */
    private static int W;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else so getContext works; calling getContext before onCreate would
        // throw a NullPointerException.
        application = this;
        NoHttp.initialize(application);
        Constant.Init(application);
        H = ScreenUtils.getScreenHeight(application);
        W = ScreenUtils.getScreenWidth(application);

        registerReceiver();//注册广播，接收系统时间
    }


    /**
     * 注册广播，接收系统时间
     */
    private void registerReceiver() {
        // ACTION_TIME_TICK is sent once a minute and only reaches receivers registered in code,
        // not in the manifest.
        IntentFilter intFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        MyBroadcasrReceiver mReceiver = new MyBroadcasrReceiver();
        this.registerReceiver(mReceiver, intFilter);
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static int getH() {
        return H;
    }

    public static int getW() {
        return W;
    }

    public static String getSerialNumber() {
        return SerialNumber;
    }
}
