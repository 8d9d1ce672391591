/*
 * Polls the server for user alerts in the background, stores each returned alert as an unread row
 * in the local userAlert table, and posts one notification for each batch. onStartCommand starts a
 * Timer whose runs each check the isLoadSucess preference and stop the service when it is false;
 * through onDestroy, that cancels the Timer. showNotification builds the notification via
 * getNotificationByNewApi and applies the sound and vibration choices saved by the settings
 * screen.
 */
package com.jalvizo.openmonitor.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.activity.SplashActivity;
import com.jalvizo.openmonitor.database.DBOpenHelper;
import com.jalvizo.openmonitor.domain.UserAlert;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.receiver.NotificationClickReceiver;
import com.jalvizo.openmonitor.url.Constant;
import com.jalvizo.openmonitor.utils.SharePreferenceUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service {
	public MyService() {
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	private final String TAG = "MyService";

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Shared by every timer run to parse the server reply.
	 */
	Gson gson = new Gson();
	private Timer timer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command replaces the Timer of the one before, so repeated starts do not poll
		// in parallel; onDestroy cancels the last one.
		if (timer != null) {
			timer.cancel();
		}
		final DBOpenHelper helper = new DBOpenHelper(App.getContext(), "userAlert", null, 1);
		timer = new Timer();
		// Runs on the Timer's own background thread, first after 1000 ms and then at fixed delay
		// every 90000 ms, so a late run pushes later ones back.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// A missing preference counts as true, so polling continues until something stores
				// false.
				boolean isLoadSuc = SharePreferenceUtil.getBoolean(App.getContext(), "isLoadSucess", true);
				if (isLoadSuc) {
					SQLiteDatabase db = helper.getWritableDatabase();
					Cursor cursor = db.query("userAlert", null, null, null, null, null, null);
					try {
						String result = HttpConnection.getUserAlert();
						if (result != null) {
							// A SessionTimeOut reply triggers a new login with the stored
							// credentials; the same reply is still parsed below.
							if (result.contains("SessionTimeOut")) {
								HttpConnection.Login(Constant.getUserName(), Constant.getUserPwd());
							}
							UserAlert alertInfo = gson.fromJson(result, UserAlert.class);
							int recordcount = alertInfo.getRecordcount();
							// A record count of zero skips both the inserts and the notification.
							if (recordcount != 0) {
								List<UserAlert.DataBean> data = alertInfo.getData();
								for (int i = 0; i < data.size(); i++) {
									int eventlevel = data.get(i).getEventlevel();
									String ccu = data.get(i).getCcu();
									int rid = data.get(i).getRid();
									String deviceid = data.get(i).getDeviceid();
									String deviceip = data.get(i).getDeviceip();
									String devicename = data.get(i).getDevicename();
									String devicetype = data.get(i).getDevicetype();
									String monitorid = data.get(i).getMonitorid();
									String monitorname = data.get(i).getMonitorname();
									String updatetime = data.get(i).getUpdatetime();
									String path = data.get(i).getPath();
									String error = data.get(i).getThresholdError();
									String warning = data.get(i).getThresholdWarning();
									String remark = data.get(i).getRemark();
									ContentValues values = new ContentValues();
									values.put("eventLevel", eventlevel);
									values.put("ccu", ccu);
									values.put("rid", rid);
									values.put("devId", deviceid);
									values.put("devIp", deviceip);
									values.put("devName", devicename);
									values.put("devType", devicetype);
									values.put("morId", monitorid);
									values.put("morName", monitorname);
									values.put("updateTime", updatetime);
									values.put("path", path);
									values.put("error", error);
									values.put("warning", warning);
									values.put("remark", remark);
									// Every alert from a reply is inserted as a new unread row;
									// nothing here checks for rows already stored.
									values.put("isRead", "N");
									db.insert("userAlert", null, values);
								}
								showNotification(data.size());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					cursor.close();
					db.close();
				}else{
					// stopSelf leads to onDestroy, which cancels this Timer.
					MyService.this.stopSelf();
				}
			}
		}, 1000, 90000);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void showNotification(final int listSize) {
		Notification n = getNotificationByNewApi(listSize);
		// Assigning the field replaces the flags the builder set, including the ongoing flag, so
		// only auto cancel remains and a tap dismisses the notification.
		n.flags = Notification.FLAG_AUTO_CANCEL;

		boolean isSound = SharePreferenceUtil.getBoolean(MyService.this, "issound", true); // 声音
		boolean isShake = SharePreferenceUtil.getBoolean(MyService.this, "isshake", true); // 震动
		// When both options are off, no branch runs and no default sound or vibration is added.
		if (isSound && isShake) {
			n.defaults = Notification.DEFAULT_ALL;
		} else if (isSound && !isShake) {
			n.defaults = Notification.DEFAULT_SOUND;
		} else if (!isSound && isShake) {
			n.defaults = Notification.DEFAULT_VIBRATE;
		}

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The fixed id 0 makes each new batch replace the previous alert notification.
		nm.notify(0, n);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Notification getNotificationByNewApi(final int listSize) {
		Intent intent = new Intent(MyService.this, NotificationClickReceiver.class);
		long time = System.currentTimeMillis()/1000;
		// The request code is the current time in whole seconds, so it changes once per second;
		// the tap always goes to NotificationClickReceiver.
		int requestCode = (int)time;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification.Builder(MyService.this)
				.setContentTitle("告警消息")
				.setContentText("@收到新的告警消息，请点击查看")
				.setNumber(listSize)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setTicker("@收到新的告警消息，请点击查看")
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent)
				.setOngoing(true)
				.getNotification();
		return n;
	}

	private PendingIntent getContentIntent(){
		Intent intent = new Intent(MyService.this,SplashActivity.class);
		return PendingIntent.getActivity(MyService.this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

}
