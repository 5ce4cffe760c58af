/*
 * Binds ProfileFollowActivity's four view fields and its back-area click from the window or a
 * given root view, and undoes both on unbind. Clicks on rl_left go through a
 * DebouncingOnClickListener to target.onClick, which finishes the activity. unbind may run only
 * once; it also detaches the click listener, so the kept view no longer calls into the cleared
 * target.
 */
package com.lanvinix.wallet.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProfileFollowActivity_ViewBinding implements Unbinder {
    private ProfileFollowActivity target;

    private View viewRlLeft;

    @UiThread
    public ProfileFollowActivity_ViewBinding(ProfileFollowActivity target) {
        // With no root given, the decor view is used, so every lookup searches the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileFollowActivity_ViewBinding(final ProfileFollowActivity target, View source) {
        this.target = target;

        View view;
        target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        // The view is kept in viewRlLeft so that unbind can remove its click listener later.
        view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
        viewRlLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileFollowActivity target = this.target;
        // target is set to null just below, so this check makes a second unbind fail instead of
        // silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivReturn = null;
        target.tv_title = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;

        viewRlLeft.setOnClickListener(null);
        viewRlLeft = null;
    }
}
