// Stand-in for shizhefei ViewPagerIndicator's transition.OnTransitionTextListener (com.shizhefei.view, served
// by no registry): colours a tab's text between grey and blue by how far it is selected.
package com.shizhefei.view.indicator.transition;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private static final int SELECT_COLOR = 0xFF4F6FF6, UNSELECT_COLOR = 0xFF666666;
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor((Integer) evaluator.evaluate(selectPercent, UNSELECT_COLOR, SELECT_COLOR));
        }
    }
}
