/*
 * Binds the tab strip and the view pager of a TopNewsFragment by id, and releases them on unbind.
 * The constructor fills the fragment's two view fields from the inflated source view. unbind nulls
 * those fields and forgets the fragment, so a second unbind throws IllegalStateException.
 */
package com.lanvinix.wallet.find.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fly.library.view.tablayout.SlidingTabLayout;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.ui.NoScrollViewPager;

public class TopNewsFragment_ViewBinding implements Unbinder {
    private TopNewsFragment fragment;

    @UiThread
    public TopNewsFragment_ViewBinding(TopNewsFragment fragment, View source) {
        this.fragment = fragment;

        // Required fields. Error thrown by Butterknife if null.
        fragment.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'",
                SlidingTabLayout.class);
        fragment.homePager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'homePager'",
                NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopNewsFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is cleared before the views so that any later unbind call fails at the null
        // check above.
        fragment = null;

        target.indicator = null;
        target.homePager = null;
    }
}
