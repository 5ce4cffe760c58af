/*
 * Assigns GameNewFragment's back icon, title text, tab layout and pager from the inflated layout
 * by id, then releases them in unbind. Each lookup demands the view exist with the stated type;
 * the quoted string names the field in that error.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fly.library.view.tablayout.CommonTabLayout;
import com.lanvinix.wallet.R;

public class GameNewFragment_ViewBinding implements Unbinder {
    private GameNewFragment target;

    @UiThread
    public GameNewFragment_ViewBinding(GameNewFragment target, View source) {
        this.target = target;

        target.imageView_back = Utils.findRequiredViewAsType(source, R.id.imageView_back, "field 'imageView_back'", ImageView.class);
        target.circle_name = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circle_name'", TextView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CommonTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameNewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw instead of nulling fields twice.
        this.target = null;

        // The four fields stay null from here on until a new binding is made.
        target.imageView_back = null;
        target.circle_name = null;
        target.indicator = null;
        target.viewPager = null;
    }
}
