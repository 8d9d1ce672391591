package com.jalvizo.openmonitor.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvizo.openmonitor.service.MyService;
import com.jalvizo.openmonitor.utils.SharePreferenceUtil;

import java.util.List;

/**
 * Gets the system time tick once a minute (registered by App) and starts the alert service again
 * when it is not running while a login is active.
 */
public class MyBroadcasrReceiver extends BroadcastReceiver {

    public MyBroadcasrReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            // A login saves the flag true and a logout false; before the first login it is unset
            boolean isLoadSuc = SharePreferenceUtil.getBoolean(context, "isLoadSucess", false);
            // MyService adds a poller on every start, so it is started only when not running
            if (isLoadSuc && !isServiceRunning(context)) {
                context.startService(new Intent(context, MyService.class));
            }
        }
    }

    private boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        String name = MyService.class.getName();
        for (ActivityManager.RunningServiceInfo info : services) {
            if (name.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
