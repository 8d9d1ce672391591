/*
 * Binds UnTreatedDetailActivity's view fields to their layout views by id, and routes clicks on
 * the back icon and the ignore link to the activity's onClick. inject needs the content view to be
 * set already, because every lookup is required. reset clears the same seven fields.
 */
package com.jalvizo.openmonitor.pagers.mainpagers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvizo.openmonitor.R;

public class UnTreatedDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UnTreatedDetailActivity target, Object source) {
        View view;
        // The description string names the field and method, and it appears in the error raised
        // when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.iv_untreated_back, "field 'ivUntreatedBack' and method 'onClick'");
        target.ivUntreatedBack = (ImageView) view;
        // Both listeners forward the clicked view, so onClick tells them apart by getId.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View clicked) {
                        target.onClick(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_untreated_title, "field 'tvUntreatedTitle'");
        target.tvUntreatedTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_untreated_level, "field 'tvUntreatedLevel'");
        target.tvUntreatedLevel = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_untreated_time, "field 'tvUntreatedTime'");
        target.tvUntreatedTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_untreated_path, "field 'tvUntreatedPath'");
        target.tvUntreatedPath = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_untreated_remark, "field 'tvUntreatedRemark'");
        target.tvUntreatedRemark = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_untreated_ignore, "field 'tvUntreatedIgnore' and method 'onClick'");
        target.tvUntreatedIgnore = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View clicked) {
                        target.onClick(clicked);
                    }
                });
    }

    /**
     * Nulls every bound field so the activity no longer holds references to its views after
     * unbinding.
     */
    public static void reset(UnTreatedDetailActivity target) {
        target.ivUntreatedBack = null;
        target.tvUntreatedTitle = null;
        target.tvUntreatedLevel = null;
        target.tvUntreatedTime = null;
        target.tvUntreatedPath = null;
        target.tvUntreatedRemark = null;
        target.tvUntreatedIgnore = null;
    }
}
