/*
 * Connects FactoryFragment's three view fields to views in an inflated layout and clears them
 * again. The constructor looks each one up by id under source; unbind nulls the fields and drops
 * the target, and the fragment's null checks then skip their work.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FactoryFragment_ViewBinding implements Unbinder {
    private FactoryFragment target;

    @UiThread
    public FactoryFragment_ViewBinding(FactoryFragment target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the view is missing.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FactoryFragment target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.emptyView = null;
    }
}
