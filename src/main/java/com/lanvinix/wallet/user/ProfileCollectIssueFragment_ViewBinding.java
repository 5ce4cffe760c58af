/*
 * Binds the fragment's RecyclerView and SmartRefreshLayout fields from a caller-supplied root view
 * and nulls them on unbind. The fields are usable only after the constructor runs. unbind may run
 * once; a second call throws IllegalStateException because target has already been cleared.
 */
package com.lanvinix.wallet.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProfileCollectIssueFragment_ViewBinding implements Unbinder {
    private ProfileCollectIssueFragment target;

    @UiThread
    public ProfileCollectIssueFragment_ViewBinding(ProfileCollectIssueFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileCollectIssueFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;
    }
}
