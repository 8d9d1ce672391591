/*
 * Shows a static contact screen whose only behavior is closing it from the back area.
 */
package com.jalvizo.openmonitor.pagers.settingpagers;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvizo.openmonitor.R;

public class ContactUs extends Activity{

	ImageView contactus_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_contactus);
		contactus_back = (ImageView) findViewById(R.id.contactus_back);

		LinearLayout ll_contactus_back = (LinearLayout) findViewById(R.id.ll_contactus_back);

		ll_contactus_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// Pressing dims the back icon to 0.4 alpha; releasing restores it and finishes the
				// activity. Returning true consumes the down event, so the release is delivered
				// here too.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						contactus_back.setAlpha(0.4f);
						break;
					case MotionEvent.ACTION_UP:
						contactus_back.setAlpha(1.0f);
						finish();
						break;
					default:
						break;
				}
				return true;
			}
		});
	}

}
