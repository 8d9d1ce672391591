/*
 * Binds SettingsPager's view fields to views found by resource id in a given source through
 * ButterKnife's Finder, and clears them again. inject casts each found view to its field's type.
 * It also gives the portrait a click listener that forwards to SettingsPager.onClick. reset nulls
 * the same eight fields so the views can be released. inject must run after the layout is
 * inflated. Each label string only names the field, or field and method, in Finder's error when a
 * required view is absent.
 */
package com.jalvizo.openmonitor.pagers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvizo.openmonitor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsPager$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jalvizo.openmonitor.pagers.SettingsPager target, Object source) {
    target.rlChangpw = (RelativeLayout) finder.findRequiredView(source, R.id.rl_changpw, "field 'rlChangpw'");
    target.rlMessage = (RelativeLayout) finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage'");
    target.rlContactus = (RelativeLayout) finder.findRequiredView(source, R.id.rl_contactus, "field 'rlContactus'");
    target.rlAbout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout'");
    target.llExit = (LinearLayout) finder.findRequiredView(source, R.id.ll_exit, "field 'llExit'");
    View view;
    // The portrait lookup is kept in a local so the one view can be both stored in the field and
    // given the click listener.
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait' and method 'onClick'");
    target.portrait = (CircleImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    target.llSetting = (LinearLayout) finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting'");
    target.tvSettingUser = (TextView) finder.findRequiredView(source, R.id.tv_settings_user, "field 'tvSettingUser'");
  }

  public static void reset(com.jalvizo.openmonitor.pagers.SettingsPager target) {
    target.rlChangpw = null;
    target.rlMessage = null;
    target.rlContactus = null;
    target.rlAbout = null;
    target.llExit = null;
    target.portrait = null;
    target.llSetting = null;
    target.tvSettingUser = null;
  }
}
