/*
 * Shows the app's version on the about screen and closes the screen when the back area is
 * released. onCreate loads the version before it looks up the text view, then wires a touch
 * listener that dims the back icon while it is pressed.
 */
package com.jalvizo.openmonitor.pagers.settingpagers;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.utils.StringUtil;

public class About extends Activity{

	ImageView about_back;

	private static final String TAG = "About_ZHANGZD";
	private String version;
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_about);
		initData();
		initView();
		about_back = (ImageView) findViewById(R.id.about_back);

		LinearLayout ll_about_back = (LinearLayout) findViewById(R.id.ll_about_back);

		ll_about_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						about_back.setAlpha(0.4f);
						break;
					case MotionEvent.ACTION_UP:
						about_back.setAlpha(1.0f);
						finish();
						break;
					default:
						break;
				}
				return true;
			}
		});
	}

	// 初始化数据
	private void initData() {
		version = StringUtil.getVersion(this);
	}

	private void initView() {
		tv = (TextView) findViewById(R.id.tv_settingAbout_version);
		// When getVersion returns null, the view keeps its layout text.
		if (version != null) {
			tv.setText("V" + version);
		}
	}

}
