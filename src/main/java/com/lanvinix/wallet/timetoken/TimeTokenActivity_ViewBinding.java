/*
 * Assigns TimeTokenActivity's header, tab, container and back-button fields from views looked up
 * by id, and sets them all to null in unbind. When only the activity is given, the lookup starts
 * from the window's decor view. tab_btn2 has no field here; the activity uses it only by id
 * through tabGroup.check and onCheckedChanged.
 */
package com.lanvinix.wallet.timetoken;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class TimeTokenActivity_ViewBinding implements Unbinder {
    private TimeTokenActivity target;

    @UiThread
    public TimeTokenActivity_ViewBinding(TimeTokenActivity target) {
        // The decor view holds the content set by setContentView, so the binding must happen after
        // that call, as it does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimeTokenActivity_ViewBinding(TimeTokenActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, when its id is missing from the layout or
        // the view has a different type.
        target.symbolName = Utils.findRequiredViewAsType(source, R.id.symbol_name, "field 'symbolName'", TextView.class);
        target.symbolBalance = Utils.findRequiredViewAsType(source, R.id.symbol_balance, "field 'symbolBalance'", TextView.class);
        target.symbolValue = Utils.findRequiredViewAsType(source, R.id.symbol_value, "field 'symbolValue'", TextView.class);
        target.tabName = Utils.findRequiredViewAsType(source, R.id.tab_name, "field 'tabName'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", FrameLayout.class);
        target.tabBtn1 = Utils.findRequiredViewAsType(source, R.id.tab_btn1, "field 'tabBtn1'", RadioButton.class);
        target.tabBtn3 = Utils.findRequiredViewAsType(source, R.id.tab_btn3, "field 'tabBtn3'", RadioButton.class);
        target.tabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'tabGroup'", RadioGroup.class);
        target.ib_back = Utils.findRequiredViewAsType(source, R.id.back, "field 'ib_back'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeTokenActivity target = this.target;
        // Calling unbind twice throws, since the target is cleared on the first call and every
        // field is then set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.symbolName = null;
        target.symbolBalance = null;
        target.symbolValue = null;
        target.tabName = null;
        target.mViewPager = null;
        target.tabBtn1 = null;
        target.tabBtn3 = null;
        target.tabGroup = null;
        target.ib_back = null;
    }
}
