/*
 * Handles a tap on the alert notification by opening SplashActivity in a new task with
 * fromNotification set, then broadcasting the "ExitApp" action.
 */
package com.jalvizo.openmonitor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvizo.openmonitor.activity.SplashActivity;

public class NotificationClickReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context mContext, Intent intent) {

		// The receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
		// start one.
		Intent push = new Intent(mContext, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		push.putExtra("fromNotification",true);
		mContext.startActivity(push);

		Intent in = new Intent();
		in.setAction("ExitApp");
		mContext.sendBroadcast(in);
	}
}
