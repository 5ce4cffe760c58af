/*
 * Looks up DownloadListFragment's recyclerView and ptrRefresh by id when constructed and nulls
 * them in unbind. A missing or mistyped view makes the required lookup throw during binding. After
 * the first unbind the target reference is gone, so calling unbind again throws.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DownloadListFragment_ViewBinding implements Unbinder {
    private DownloadListFragment target;

    @UiThread
    public DownloadListFragment_ViewBinding(DownloadListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptrRefresh, "field 'ptrRefresh'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.ptrRefresh = null;
    }
}
