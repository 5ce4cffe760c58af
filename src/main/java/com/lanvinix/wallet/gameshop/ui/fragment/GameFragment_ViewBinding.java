/*
 * Assigns GameFragment's tab strip and pager from the inflated layout by id, and on unbind nulls
 * both fields and the stored target so a repeat unbind throws.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvinix.wallet.R;

public class GameFragment_ViewBinding implements Unbinder {
    private GameFragment target;

    @UiThread
    public GameFragment_ViewBinding(GameFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted text names the
        // field when it does not.
        target.tabGame = Utils.findRequiredViewAsType(source, R.id.tab_game, "field 'tabGame'", SlidingTabLayout.class);
        target.vpGame = Utils.findRequiredViewAsType(source, R.id.vp_game, "field 'vpGame'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabGame = null;
        target.vpGame = null;
    }
}
