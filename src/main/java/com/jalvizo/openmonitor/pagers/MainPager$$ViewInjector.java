/*
 * Binds MainPager's view fields to the views of its inflated layout and later clears them again.
 * inject looks up each layout id through the ButterKnife finder and casts the result into the
 * matching field, while reset sets the same twenty-five fields back to null. ButterKnife.inject in
 * MainPager.onCreateView reaches inject, and ButterKnife.reset in onDestroyView reaches reset, so
 * the fields are usable only between those two calls. Both methods write the fields directly,
 * which works because the fields are package-private and this class shares MainPager's package.
 */
package com.jalvizo.openmonitor.pagers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.view.RingView;

/**
 * Holds no state; both methods are static and act only on the MainPager passed in.
 */
public class MainPager$$ViewInjector {
    /**
     * source is the object views are looked up in, here the root view MainPager inflates, and
     * finder decides how ids are resolved against it. Each step reuses the single local view and
     * then casts it, so a layout element whose type differs from the field fails with a
     * ClassCastException at that step.
     */
    public static void inject(ButterKnife.Finder finder, final MainPager target, Object source) {
        View view;
        // findRequiredView does not hand back null for a missing id; it fails, and the quoted text
        // names the field in that error so the broken binding can be traced. Fields after the
        // failing one are then left unassigned.
        view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tvMainTitle'");
        target.tvMainTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.devRing, "field 'devRing'");
        target.devRing = (RingView) view;
        view = finder.findRequiredView(source, R.id.tv_main_devError, "field 'tvMainDevError'");
        target.tvMainDevError = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_dePer, "field 'tvMainDePer'");
        target.tvMainDePer = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_devNormal, "field 'tvMainDevNormal'");
        target.tvMainDevNormal = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_dnPer, "field 'tvMainDnPer'");
        target.tvMainDnPer = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_devWarning, "field 'tvMainDevWarning'");
        target.tvMainDevWarning = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_dwPer, "field 'tvMainDwPer'");
        target.tvMainDwPer = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_devOthers, "field 'tvMainDevOthers'");
        target.tvMainDevOthers = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_doPer, "field 'tvMainDoPer'");
        target.tvMainDoPer = (TextView) view;
        // Second ring after devRing; its labels follow in the same error, normal, warning, others
        // order, each count followed by its percentage view.
        view = finder.findRequiredView(source, R.id.probeRing, "field 'probeRing'");
        target.probeRing = (RingView) view;
        view = finder.findRequiredView(source, R.id.tv_main_morError, "field 'tvMainMorError'");
        target.tvMainMorError = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_mePer, "field 'tvMainMePer'");
        target.tvMainMePer = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_morNormal, "field 'tvMainMorNormal'");
        target.tvMainMorNormal = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_mnPer, "field 'tvMainMnPer'");
        target.tvMainMnPer = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_morWarning, "field 'tvMainMorWarning'");
        target.tvMainMorWarning = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_mwPer, "field 'tvMainMwPer'");
        target.tvMainMwPer = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_morOthers, "field 'tvMainMorOthers'");
        target.tvMainMorOthers = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_moPer, "field 'tvMainMoPer'");
        target.tvMainMoPer = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_untreatedAlert, "field 'tvMainUntreatedAlert'");
        target.tvMainUntreatedAlert = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_treatedAlert, "field 'tvMainTreatedAlert'");
        target.tvMainTreatedAlert = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_devnum, "field 'tvMainDevnum'");
        target.tvMainDevnum = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_mornum, "field 'tvMainMornum'");
        target.tvMainMornum = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_devring, "field 'tvMainDevring'");
        target.tvMainDevring = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_main_probering, "field 'tvMainProbering'");
        target.tvMainProbering = (TextView) view;
    }

    /**
     * Drops the fragment's references to views that have been destroyed; any of these fields read
     * afterwards is null until inject runs again. The order of the assignments does not matter.
     */
    public static void reset(MainPager target) {
        target.tvMainTitle = null;
        target.devRing = null;
        target.tvMainDevError = null;
        target.tvMainDePer = null;
        target.tvMainDevNormal = null;
        target.tvMainDnPer = null;
        target.tvMainDevWarning = null;
        target.tvMainDwPer = null;
        target.tvMainDevOthers = null;
        target.tvMainDoPer = null;
        target.probeRing = null;
        target.tvMainMorError = null;
        target.tvMainMePer = null;
        target.tvMainMorNormal = null;
        target.tvMainMnPer = null;
        target.tvMainMorWarning = null;
        target.tvMainMwPer = null;
        target.tvMainMorOthers = null;
        target.tvMainMoPer = null;
        target.tvMainUntreatedAlert = null;
        target.tvMainTreatedAlert = null;
        target.tvMainDevnum = null;
        target.tvMainMornum = null;
        target.tvMainDevring = null;
        target.tvMainProbering = null;
    }
}
