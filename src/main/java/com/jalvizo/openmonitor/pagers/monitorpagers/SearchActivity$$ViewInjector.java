/*
 * Binds SearchActivity's view fields to views found by id. inject looks up each id in source
 * through the finder and casts the view to the field's type. findRequiredView receives a field
 * description for its error when a view is missing. reset sets the same seven fields back to null.
 */
package com.jalvizo.openmonitor.pagers.monitorpagers;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvizo.openmonitor.R;

/**
 * Inject values into the corresponding fields of a Activity.
 *
 * 类描述：ButterKnife自定义注解生成的类
 */
public class SearchActivity$$ViewInjector {
  /**
   * ButterKnife.inject(this) in SearchActivity's onCreate reaches this method, with the activity
   * as source.
   */
  public static void inject(ButterKnife.Finder finder, SearchActivity activity, Object source) {
    activity.etSearch = (EditText) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    activity.searchKeywords = (TextView) finder.findRequiredView(source, R.id.search_keywords, "field 'searchKeywords'");
    activity.llSearchNull = (LinearLayout) finder.findRequiredView(source, R.id.ll_search_null, "field 'llSearchNull'");
    activity.llSearchTimeout = (LinearLayout) finder.findRequiredView(source, R.id.ll_search_timeout, "field 'llSearchTimeout'");
    activity.lvSearch = (ListView) finder.findRequiredView(source, R.id.lv_search, "field 'lvSearch'");
    activity.ivSearchBack = (LinearLayout) finder.findRequiredView(source, R.id.iv_search_back, "field 'ivSearchBack'");
    activity.tvSearch = (LinearLayout) finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
  }

  /**
   * After this, every bound field is null, so the activity must not use them.
   */
  public static void reset(SearchActivity target) {
    target.etSearch = null;
    target.searchKeywords = null;
    target.llSearchNull = null;
    target.llSearchTimeout = null;
    target.lvSearch = null;
    target.ivSearchBack = null;
    target.tvSearch = null;
  }
}
