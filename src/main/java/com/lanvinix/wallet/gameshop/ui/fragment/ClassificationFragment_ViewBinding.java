/*
 * Fills the three bound view fields of ClassificationFragment from the inflated layout and clears
 * them again. The constructor looks each view up by id under source; ButterKnife's required
 * lookups throw when a view is missing or has the wrong type. unbind nulls the fields and its own
 * target reference, so one binding can be released only once.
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

public class ClassificationFragment_ViewBinding implements Unbinder {
    private ClassificationFragment target;

    @UiThread
    public ClassificationFragment_ViewBinding(ClassificationFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassificationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind call fails the null check above.
        this.target = null;

        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.emptyView = null;
    }
}
