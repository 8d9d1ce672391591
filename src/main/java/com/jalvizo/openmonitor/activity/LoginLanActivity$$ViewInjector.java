/*
 * Binds LoginLanActivity's views. inject looks up each required view by id in source, casts it
 * into the matching activity field, and gives the exit, protocol, proxy and login views a
 * listener. reset clears the same six fields afterwards, so the activity no longer holds the
 * views.
 */
package com.jalvizo.openmonitor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvizo.openmonitor.R;

/**
 * Injector for com.jalvizo.openmonitor.activity.LoginLanActivity
 */
public class LoginLanActivity$$ViewInjector {
  /**
   * findRequiredView fails, citing the quoted field and method description, when an id is missing
   * from source, so every id here must exist in the layout. Each cast assumes the layout declares
   * that widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.jalvizo.openmonitor.activity.LoginLanActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_loginlan_exit, "field 'tvLoginlanExit' and method 'onClick'");
    target.tvLoginlanExit = (TextView) view;
    // Each of the four listeners passes the clicked view to target.onClick, which switches on the
    // view id, so one activity method handles every button; the two EditText fields get no
    // listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_loginlan_protocol, "field 'tvLoginlanProtocol' and method 'onClick'");
    target.tvLoginlanProtocol = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_loginlan_proxy, "field 'tvLoginLanProxy' and method 'onClick'");
    target.tvLoginLanProxy = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_loginlan_ip, "field 'etLoginlanIp'");
    target.etLoginlanIp = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_loginlan_port, "field 'etLoginlanPort'");
    target.etLoginlanPort = (EditText) view;
    view = finder.findRequiredView(source, R.id.bt_loginlan, "field 'btLoginlan' and method 'onClick'");
    target.btLoginlan = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigns, so a binding added to inject needs a matching
   * line here.
   */
  public static void reset(com.jalvizo.openmonitor.activity.LoginLanActivity target) {
    target.tvLoginlanExit = null;
    target.tvLoginlanProtocol = null;
    target.tvLoginLanProxy = null;
    target.etLoginlanIp = null;
    target.etLoginlanPort = null;
    target.btLoginlan = null;
  }
}
