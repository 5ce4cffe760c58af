/*
 * Finds the title, back button and drop-down menu in the activity's view tree and assigns them to
 * its fields, and clears them again on unbind. Each lookup throws if the view is missing or of the
 * wrong type.
 */
package com.lanvinix.wallet.gametrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fly.library.view.DropDownMenu.DropDownMenu;
import com.lanvinix.wallet.R;

public class AccountTradeListActivity_ViewBinding implements Unbinder {
	private AccountTradeListActivity target;

	@UiThread
	public AccountTradeListActivity_ViewBinding(AccountTradeListActivity target) {
		// With no view given, the window's decor view is searched, so the content view must
		// already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AccountTradeListActivity_ViewBinding(AccountTradeListActivity target, View source) {
		this.target = target;

		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		target.rl_left = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rl_left'", RelativeLayout.class);
		target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AccountTradeListActivity target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_title = null;
		target.rl_left = null;
		target.mDropDownMenu = null;
	}
}
