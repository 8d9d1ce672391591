/*
 * Screen for choosing the LAN server connection: protocol, address, port and whether to use the
 * forwarding proxy. onCreate fills the widgets from the values stored in Constant. Two bottom
 * popups change the protocol label and the pending proxy flag. The login button validates the
 * fields and writes everything back to Constant. The exit link instead restores the fixed cloud
 * defaults; both paths close the screen through finish, which adds a zoom transition.
 */
package com.jalvizo.openmonitor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.url.Constant;
import com.jalvizo.openmonitor.utils.UI;
import com.jalvizo.openmonitor.view.LoginPop;
import com.jalvizo.openmonitor.view.LoginProxyPop;

/**
 * 登录内网获取Ip,端口页面
 */
public class LoginLanActivity extends AppCompatActivity {

    /**
     * ButterKnife.inject fills these fields in onCreate by assigning them directly, which is why
     * they are package-visible rather than private.
     */
    @InjectView(R.id.tv_loginlan_exit)
    TextView tvLoginlanExit;
    @InjectView(R.id.tv_loginlan_protocol)
    TextView tvLoginlanProtocol;
    @InjectView(R.id.et_loginlan_ip)
    EditText etLoginlanIp;
    @InjectView(R.id.et_loginlan_port)
    EditText etLoginlanPort;
    @InjectView(R.id.bt_loginlan)
    Button btLoginlan;
    @InjectView(R.id.tv_loginlan_proxy)
    TextView tvLoginLanProxy;
    /**
     * Keep the most recently created popups so that their item listeners can dismiss them; each is
     * assigned before it is shown, so it is set by the time an item is clicked.
     */
    private LoginPop pop;
    private LoginProxyPop proxyPop;
    /**
     * Pending proxy choice: read from Constant in onCreate and changed by the proxy popup, but
     * written back only when the login button saves.
     */
    private boolean bUsePhpForward;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the views are inflated
        // with the full-screen no-action-bar style.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_lan);
        ButterKnife.inject(this);
        tvLoginlanExit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Drawable protocolDrawable = getResources().getDrawable(R.drawable.login_protocol);
        Drawable ipDrawable = getResources().getDrawable(R.drawable.login_ip);
        Drawable portDrawable = getResources().getDrawable(R.drawable.login_port);
        Drawable proxyDrawable = getResources().getDrawable(R.drawable.login_proxy);
        if (protocolDrawable != null) {
            // setCompoundDrawables draws each drawable at its current bounds, so every icon gets
            // an explicit 18 by 20 dp box before it is attached.
            protocolDrawable.setBounds(0, 0, UI.dip2px(18), UI.dip2px(20));
        }
        ipDrawable.setBounds(0, 0, UI.dip2px(18), UI.dip2px(20));
        portDrawable.setBounds(0, 0, UI.dip2px(18), UI.dip2px(20));
        proxyDrawable.setBounds(0, 0, UI.dip2px(18), UI.dip2px(20));
        tvLoginlanProtocol.setCompoundDrawables(protocolDrawable, null, null, null);
        tvLoginlanProtocol.setCompoundDrawablePadding(UI.dip2px(14));
        // The label text matters beyond display: the login branch treats the protocol as HTTPS
        // when this text contains "Https" or "https", so "Http>" saves false and "Https>" saves
        // true.
        if (Constant.getisLocalHttps()) {
            tvLoginlanProtocol.setText("Https>");
            tvLoginlanProtocol.setGravity(Gravity.END);
        } else {
            tvLoginlanProtocol.setText("Http>");
            tvLoginlanProtocol.setGravity(Gravity.END);
        }
        tvLoginLanProxy.setCompoundDrawables(proxyDrawable, null, null, null);
        tvLoginLanProxy.setCompoundDrawablePadding(UI.dip2px(14));
        bUsePhpForward = Constant.getisUsePhpForward();
        if (bUsePhpForward) {
            tvLoginLanProxy.setText(R.string.use_proxy);
            tvLoginLanProxy.setGravity(Gravity.END);
        } else {
            tvLoginLanProxy.setText(R.string.not_use_proxy);
            tvLoginLanProxy.setGravity(Gravity.END);
        }
        etLoginlanIp.setCompoundDrawables(ipDrawable, null, null, null);
        etLoginlanIp.setCompoundDrawablePadding(UI.dip2px(14));
        // Prefill the address and port with the stored values, so pressing login without edits
        // saves them back unchanged.
        etLoginlanIp.setText(Constant.getLocalIP());
        etLoginlanPort.setCompoundDrawables(portDrawable, null, null, null);
        etLoginlanPort.setCompoundDrawablePadding(UI.dip2px(14));
        etLoginlanPort.setText(Constant.getLocalPort());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    /**
     * One handler serves all four clickable views; the view injector routes each of their clicks
     * here.
     */
    @OnClick({R.id.tv_loginlan_exit, R.id.bt_loginlan, R.id.tv_loginlan_protocol, R.id.tv_loginlan_proxy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_loginlan_exit:
                // Exit discards the LAN settings and restores the fixed cloud defaults: local mode
                // off, HTTPS on, the fixed cloud host and port 443.
                Constant.setisUseLocal(false);
                Constant.setisLocalHttps(true);
                Constant.setLocalIP("cloud.example");
                Constant.setLocalPort("443");
                finish();
                break;

            case R.id.tv_loginlan_protocol:
                showPop();
                break;

            case R.id.tv_loginlan_proxy:
                showProxyPop();
                break;

            case R.id.bt_loginlan:
                // The label is trimmed, so the trailing ">" remains in the text; the HTTPS check
                // below uses contains, so that suffix does not affect the result.
                String protocol = tvLoginlanProtocol.getText().toString().trim();
                protocol = protocol.substring(0, protocol.length());
                Log.e("协议", protocol);
                String ip = etLoginlanIp.getText().toString().trim();
                String port = etLoginlanPort.getText().toString().trim();
                // Only the first empty field, checked in order protocol, address, port, gets a
                // toast and focus. Saving then depends on the address and port alone.
                if (protocol.length() <= 0) {
                    Toast.makeText(LoginLanActivity.this, "请选择协议", Toast.LENGTH_SHORT).show();
                    tvLoginlanProtocol.requestFocus();
                } else if (ip.length() <= 0) {
                    Toast.makeText(LoginLanActivity.this, "服务器地址不能为空", Toast.LENGTH_SHORT).show();
                    etLoginlanIp.requestFocus();
                } else if (port.length() <= 0) {
                    Toast.makeText(LoginLanActivity.this, "端口号不能为空", Toast.LENGTH_SHORT).show();
                    etLoginlanPort.requestFocus();
                }
                if (ip.length() > 0 && port.length() > 0) {
                    if (ip.compareToIgnoreCase("cloud.example") != 0)
                        Constant.setisUseLocal(true);
                    else
                        Constant.setisUseLocal(false);
                    Constant.setisLocalHttps(protocol.contains("Https") || protocol.contains("https"));
                    // The proxy choice reaches Constant only at this point; closing the screen any
                    // other way leaves the stored flag unchanged.
                    Constant.setisPhpForward(bUsePhpForward);
                    Constant.setLocalIP(ip);
                    Constant.setLocalPort(port);
                    finish();
                }
                break;
        }
    }

    //弹出popWindow
    private void showPop() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the whole window to 0.6 alpha behind the popup; the dismiss listener below returns
        // it to 1, so it must be attached before the popup can close.
        layoutParams.alpha = 0.6f;
        getWindow().setAttributes(layoutParams);
        // A new popup is built on every call and replaces the previous reference in pop.
        pop = new LoginPop(LoginLanActivity.this, itemOnclick);
        //popWindow消失时，恢复背景亮度
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        // Anchored on the root layout at the bottom gravity, with no offset.
        pop.showAtLocation((View) findViewById(R.id.ll_loginlan),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same dim, show and restore-on-dismiss sequence as showPop, for the proxy choice popup.
     */
    private void showProxyPop() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.6f;
        getWindow().setAttributes(layoutParams);
        proxyPop = new LoginProxyPop(LoginLanActivity.this, proxyitemOnclick);
        //popWindow消失时，恢复背景亮度
        proxyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        proxyPop.showAtLocation((View) findViewById(R.id.ll_loginlan),
                Gravity.BOTTOM, 0, 0);
    }

    //popWindon的监听
    @SuppressLint("SetTextI18n")
    private View.OnClickListener itemOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed first for any item, so an id outside the two cases below only
            // closes it and leaves the label unchanged.
            pop.dismiss();
            switch (v.getId()) {
                case R.id.bt_pop_1:
                    tvLoginlanProtocol.setText("Http>");
                    tvLoginlanProtocol.setGravity(Gravity.END);
                    break;
                case R.id.bt_pop_2:
                    tvLoginlanProtocol.setText("Https>");
                    tvLoginlanProtocol.setGravity(Gravity.END);
                    break;
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private View.OnClickListener proxyitemOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Changes only the in-memory flag and its label; nothing is stored until the login
            // button is pressed.
            proxyPop.dismiss();
            switch (v.getId()) {
                case R.id.bt_proxy_pop_1:
                    bUsePhpForward = false;
                    tvLoginLanProxy.setText(R.string.not_use_proxy);
                    tvLoginLanProxy.setGravity(Gravity.END);
                    break;
                case R.id.bt_proxy_pop_2:
                    bUsePhpForward = true;
                    tvLoginLanProxy.setText(R.string.use_proxy);
                    tvLoginLanProxy.setGravity(Gravity.END);
                    break;
            }
        }
    };

    /**
     * 触摸屏幕时隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus, the touch is consumed to hide the keyboard: the result of
        // hideSoftInputFromWindow is returned and super.onTouchEvent is not called.
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
