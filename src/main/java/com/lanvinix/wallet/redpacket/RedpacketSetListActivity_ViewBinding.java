/*
 * Connects RedpacketSetListActivity to its layout. It stores four views (the return icon, the
 * title, the recycler view and the refresh layout) in the activity's fields and sends clicks on
 * rl_left to the activity's onClick. unbind() reverses this and is allowed only once.
 */
package com.lanvinix.wallet.redpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class RedpacketSetListActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null until unbind(); null means the bindings are already cleared.
	 */
	private RedpacketSetListActivity target;

	/**
	 * rl_left has no field in the activity, so it is held here only so its listener can be
	 * removed.
	 */
	private View rlLeftView;

	@UiThread
	public RedpacketSetListActivity_ViewBinding(RedpacketSetListActivity target) {
		// Uses the decor view so the lookups search the activity's whole window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RedpacketSetListActivity_ViewBinding(final RedpacketSetListActivity target, View source) {
		this.target = target;

		View view;
		target.iv_return = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'iv_return'", ImageView.class);
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
		view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
		rlLeftView = view;
		// Debounced so that repeated taps arriving together call onClick, which calls finish(),
		// only once.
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
		RedpacketSetListActivity target = this.target;
		// Calling unbind() a second time throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iv_return = null;
		target.tv_title = null;
		target.recyclerView = null;
		target.refreshLayout = null;

		rlLeftView.setOnClickListener(null);
		rlLeftView = null;
	}
}
