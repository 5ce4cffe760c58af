/*
 * Binds three views of an ArticleListFragment from an inflated layout and releases them again. The
 * constructor looks up the recycler view, the refresh layout and the no-data text by id and writes
 * them into the fragment's fields. unbind nulls those fields and forgets the fragment, so each
 * binding can be unbound once.
 */
package com.lanvinix.wallet.find.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ArticleListFragment_ViewBinding implements Unbinder {
    private ArticleListFragment fragment;

    @UiThread
    public ArticleListFragment_ViewBinding(ArticleListFragment fragment, View source) {
        this.fragment = fragment;

        // Required fields. Error thrown by Butterknife if null.
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
        fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'",
                SmartRefreshLayout.class);
        fragment.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment reference is taken and cleared before the fields are touched, so a second
        // unbind finds null and throws instead of clearing the fields again.
        ArticleListFragment target = fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.tv_no_data = null;
    }
}
