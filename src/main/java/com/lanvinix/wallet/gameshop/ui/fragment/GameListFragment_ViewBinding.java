/*
 * Fills GameListFragment's recycler view, pull-to-refresh frame and smart refresh layout from the
 * inflated layout by id. unbind nulls all three fields and the stored target, so a second unbind
 * throws rather than clearing twice.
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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GameListFragment_ViewBinding implements Unbinder {
    private GameListFragment target;

    @UiThread
    public GameListFragment_ViewBinding(GameListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptrRefresh, "field 'ptrRefresh'", PtrClassicFrameLayout.class);
        // The refreshLayout id feeds smartRefreshLayout; as with the others, a missing view or a
        // view of another type fails here rather than later.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.ptrRefresh = null;
        target.smartRefreshLayout = null;
    }
}
