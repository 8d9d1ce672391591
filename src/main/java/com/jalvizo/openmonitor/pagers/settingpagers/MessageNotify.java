/*
 * Lets the user turn notification sound and vibration on or off. init reads both flags from shared
 * preferences, defaulting to on, and sets the two switches to match. It then saves each later
 * switch change under the same keys. MyService reads the keys "issound" and "isshake" when it
 * builds an alert notification.
 */
package com.jalvizo.openmonitor.pagers.settingpagers;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.utils.SharePreferenceUtil;
import com.jalvizo.openmonitor.view.SwitchView;

public class MessageNotify extends Activity {

	ImageView msg_back;
	SwitchView sound_state, vibrate_state;
	private static final String TAG = "MessageNotify";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_msg);
		sound_state = (SwitchView) findViewById(R.id.sound_state);
		vibrate_state = (SwitchView) findViewById(R.id.vibrate_state);
		msg_back = (ImageView) findViewById(R.id.msg_back);

		LinearLayout ll_msg_back = (LinearLayout) findViewById(R.id.ll_msg_back);

		ll_msg_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						msg_back.setAlpha(0.4f);
						break;
					case MotionEvent.ACTION_UP:
						msg_back.setAlpha(1.0f);
						finish();
						break;
					default:
						break;
				}
				return true;
			}
		});
		// Runs after the views are found, since init uses both switches.
		init();
	}

	private void init() {

		// A missing key counts as on, so a fresh install notifies with sound and vibration.
		boolean isSound = SharePreferenceUtil.getBoolean(getApplicationContext(),"issound",true); // 声音
		boolean isShake = SharePreferenceUtil.getBoolean(getApplicationContext(),"isshake",true); // 震动

		Log.i(TAG, "isSound:" + isSound + ";isShake:" + isShake);
		setToggleShow(isSound, isShake);

		// Each callback moves the switch to its new state itself and then persists it, so the
		// switch shown and the stored flag stay in step.
		sound_state.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOn(View view) {
				sound_state.toggleSwitch(4);
				SharePreferenceUtil.saveBoolean(getApplicationContext(), "issound", true);
			}

			@Override
			public void toggleToOff(View view) {
				sound_state.toggleSwitch(1);
				SharePreferenceUtil.saveBoolean(getApplicationContext(), "issound", false);
			}
		});

		vibrate_state.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOn(View view) {
				vibrate_state.toggleSwitch(4);
				SharePreferenceUtil.saveBoolean(getApplicationContext(), "isshake", true);
			}

			@Override
			public void toggleToOff(View view) {
				vibrate_state.toggleSwitch(1);
				SharePreferenceUtil.saveBoolean(getApplicationContext(), "isshake", false);
			}
		});
	}

	/**
	 * State 4 is used for a true flag and state 1 for false, the same values the listeners pass to
	 * toggleSwitch.
	 */
	private void setToggleShow(boolean isSound, boolean isShake) {

		if (isSound) {
			sound_state.setState(4);
		} else {
			sound_state.setState(1);
		}
		if (isShake) {
			vibrate_state.setState(4);
		} else {
			vibrate_state.setState(1);
		}

	}
}
