/*
 * Stand-in for the shizhefei ViewPagerIndicator library (OnTransitionTextListener), written for
 * this project from its callers: sets a tab TextView's text size and colour by its selection.
 */
package com.shizhefei.view.indicator.transition;

import android.animation.ArgbEvaluator;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private boolean hasSize;
    private float selectSize, unSelectSize;
    private boolean hasColor;
    private int selectColor, unSelectColor;
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public OnTransitionTextListener() {
    }

    /** Sizes in sp. */
    public OnTransitionTextListener(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
        setSize(selectSize, unSelectSize);
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        hasColor = true;
    }

    /** Sizes in sp. */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        hasSize = true;
        return this;
    }

    @Override
    public void onTransition(View tab, int position, float selectPercent) {
        if (!(tab instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tab;
        if (hasSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
        if (hasColor) {
            textView.setTextColor((Integer) evaluator.evaluate(selectPercent, unSelectColor, selectColor));
        }
    }
}
