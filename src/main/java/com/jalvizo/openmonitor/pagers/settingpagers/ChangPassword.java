/*
 * Lets the user change the login password. The old password is checked against the stored one, the
 * new one is sent to the server, and the reply decides whether the stored password is updated.
 * changePwd validates the input and starts the request with this activity as listener, and
 * onSucceed or onFailed then reports the outcome. The field pwdNew carries the new password from
 * the request to the success handler.
 */
package com.jalvizo.openmonitor.pagers.settingpagers;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.ChangePwdInfo;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.url.Constant;
import com.jalvizo.openmonitor.view.CustomEditText;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

public class ChangPassword extends Activity implements OnResponseListener<String> {

	ImageView changpw_back;
	CustomEditText chpw_et1,chpw_et2;
	CheckBox chpw_ckbox;
	/**
	 * Set in changePwd and read in onSucceed to store the accepted password.
	 */
	String pwdNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_chgpw);
		changpw_back = (ImageView) findViewById(R.id.changpw_back);
		chpw_et1 = (CustomEditText) findViewById(R.id.chpw_et1);
		chpw_et2 = (CustomEditText) findViewById(R.id.chpw_et2);
		chpw_ckbox = (CheckBox) findViewById(R.id.chpw_ckbox);

		LinearLayout ll_changepw_back = (LinearLayout) findViewById(R.id.ll_changepw_back);

		ll_changepw_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// Dims the back icon on press and closes the screen on release; returning true
				// keeps the following events coming to this view.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						changpw_back.setAlpha(0.4f);
						break;
					case MotionEvent.ACTION_UP:
						changpw_back.setAlpha(1.0f);
						finish();
						break;
					default:
						break;
				}
				return true;
			}
		});

		// 隐藏密码
		chpw_et1.setTransformationMethod(PasswordTransformationMethod.getInstance());
		chpw_et2.setTransformationMethod(PasswordTransformationMethod.getInstance());

		chpw_ckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				// Checked shows both fields as plain text; unchecked masks them again.
				if (compoundButton.isChecked()) {
					chpw_et1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					chpw_et2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else {
					chpw_et1.setTransformationMethod(PasswordTransformationMethod.getInstance());
					chpw_et2.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure: the old password must equal the stored
	 * one, the new one must have at least 8 characters, and it must differ from the stored one.
	 * For example, a correct old password and a new "abc1234" (7 characters) shows the length
	 * message and focuses the second field.
	 */
	public void changePwd(View v){
		String pwdOld = String.valueOf(chpw_et1.getText());
		pwdNew = String.valueOf(chpw_et2.getText());
		if(!pwdOld.equals(Constant.getUserPwd())){
			Toast.makeText(getApplicationContext(),"原始密码不正确，请重新输入！",Toast.LENGTH_SHORT).show();
			chpw_et1.requestFocus();
		}else if(pwdNew.length()<8){
			Toast.makeText(getApplicationContext(),"密码长度至少为8位，请重新输入！",Toast.LENGTH_SHORT).show();
			chpw_et2.requestFocus();
		}else if(pwdNew.equals(Constant.getUserPwd())){
			Toast.makeText(getApplicationContext(),"新密码不能与旧密码一致，请重新输入！",Toast.LENGTH_SHORT).show();
		}else{
			HttpConnection.changePassword(pwdOld,pwdNew,this);
		}
	}

	//网络请求成功
	@Override
	public void onSucceed(int i, Response<String> response) {
		String json = response.get();
		Gson gson = new Gson();
		ChangePwdInfo info = gson.fromJson(json, ChangePwdInfo.class);
		// On success, auto login is turned off and the new password is stored before the screen
		// closes with a fade.
		if(info.getStatus().equals("success")){
			Toast.makeText(getApplicationContext(),"修改密码成功！",Toast.LENGTH_SHORT).show();
			Constant.setisAutoLogin(false);
			Constant.setUserPwd(pwdNew);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			finish();
		}else{
			// Any other status shows the server's error message and leaves the stored password
			// unchanged.
			Toast.makeText(getApplicationContext(),info.getErrmsg(),Toast.LENGTH_SHORT).show();
		}
	}

	//网络请求失败
	@Override
	public void onFailed(int i, String s, Object o, Exception e, int i1, long l) {
		Toast.makeText(getApplicationContext(),"服务器连接失败",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart(int i) {

	}

	@Override
	public void onFinish(int i) {

	}
}
