/*
 * Binds the views of TreatedDetailActivity to its fields when ButterKnife.inject(this) runs in
 * onCreate, and clears those fields again in reset. Each id is looked up with findRequiredView, so
 * a layout missing any of these ids fails at injection with a message naming the field. The remark
 * label also gets a click listener that forwards to the activity's onClick, which opens the remark
 * popup.
 */
package com.jalvizo.openmonitor.pagers.mainpagers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvizo.openmonitor.R;

public class TreatedDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TreatedDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_treated_back, "field 'ivTreatedBack'");
    target.ivTreatedBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_treated_title, "field 'tvTreatedTitle'");
    target.tvTreatedTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_treated_level, "field 'tvTreatedLevel'");
    target.tvTreatedLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_treated_time, "field 'tvTreatedTime'");
    target.tvTreatedTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_treated_path, "field 'tvTreatedPath'");
    target.tvTreatedPath = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_treated_remark, "field 'tvTreatedRemark'");
    target.tvTreatedRemark = (TextView) view;
    // This view is stored in a field and also wired to onClick, which is why its description names
    // the method as well.
    view = finder.findRequiredView(source, R.id.tv_treated_beizhu, "field 'tvTreatedBeizhu' and method 'onClick'");
    target.tvTreatedBeizhu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_beizhu, "field 'llBeizhu'");
    target.llBeizhu = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_treated_bz, "field 'tvTreatedBz'");
    target.tvTreatedBz = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_beizhuline, "field 'tvBeizhuLine'");
    target.tvBeizhuLine = (TextView) view;
  }

  /**
   * Nulls every field bound in inject so that none of the views is held afterwards; the click
   * listener set in inject stays on the view itself.
   */
  public static void reset(TreatedDetailActivity target) {
    target.ivTreatedBack = null;
    target.tvTreatedTitle = null;
    target.tvTreatedLevel = null;
    target.tvTreatedTime = null;
    target.tvTreatedPath = null;
    target.tvTreatedRemark = null;
    target.tvTreatedBeizhu = null;
    target.llBeizhu = null;
    target.tvTreatedBz = null;
    target.tvBeizhuLine = null;
  }
}
