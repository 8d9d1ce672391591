/*
 * Binds the five login-screen widgets of LoginActivity by resource id, and clears them again.
 * inject must run after the activity's layout is set, because each lookup goes through finder
 * against source. reset nulls the same five fields so that the views are no longer held.
 */
package com.jalvizo.openmonitor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvizo.openmonitor.R;

/**
 * Auto-generated file.  Do not modify.
 */
public class LoginActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails through ButterKnife when its id is not found, and the
     * quoted field text names the missing field in that error. The returned View is cast straight
     * to the field's widget type.
     */
    public static void inject(ButterKnife.Finder finder, LoginActivity target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.et_login_username, "field 'etLoginUsername'");
        target.etLoginUsername = (EditText) view;

        view = finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'");
        target.etLoginPassword = (EditText) view;

        view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin'");
        target.btLogin = (Button) view;

        view = finder.findRequiredView(source, R.id.tv_login_lan, "field 'tvLoginLan'");
        target.tvLoginLan = (TextView) view;

        view = finder.findRequiredView(source, R.id.iv_login_logo, "field 'ivLoginLogo'");
        target.ivLoginLogo = (ImageView) view;
    }

    /**
     * Nulls exactly the fields that inject sets, and nothing else.
     */
    public static void reset(LoginActivity target) {
        target.etLoginUsername = null;
        target.etLoginPassword = null;
        target.btLogin = null;
        target.tvLoginLan = null;
        target.ivLoginLogo = null;
    }
}
