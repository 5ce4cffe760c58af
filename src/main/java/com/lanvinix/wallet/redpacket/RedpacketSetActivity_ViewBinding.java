/*
 * Connects RedpacketSetActivity to its layout. It looks up thirteen views from a root view, stores
 * each in the activity's matching field, and sends clicks on five views to the activity's single
 * onClick(View). The constructor must run before the activity reads those fields. unbind() then
 * clears the fields and the listeners, and it may be called only once per binding. Two of the
 * clickable views, rl_left and fl_token, have no activity field, so this object is the only place
 * that holds them for later cleanup.
 */
package com.lanvinix.wallet.redpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.R;

public class RedpacketSetActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind(); null is the marker that the bindings have been
	 * cleared.
	 */
	private RedpacketSetActivity target;

	/**
	 * The five clickable views are kept here only so unbind() can detach their listeners.
	 */
	private View rlLeftView;
	private View tvRightView;
	private View btnSendView;
	private View tvRechargeView;
	private View flTokenView;

	@UiThread
	public RedpacketSetActivity_ViewBinding(RedpacketSetActivity target) {
		// Using the window's decor view as the root lets the lookups find any id in the activity's
		// whole view tree.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RedpacketSetActivity_ViewBinding(final RedpacketSetActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is not found or the view is not of the requested
		// class, so a layout missing any of these ids fails here at bind time.
		target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitleName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
		target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
		tvRightView = view;
		// A DebouncingOnClickListener ignores further clicks on any debounced view until the main
		// thread runs a re-enable it posts, so a fast double tap calls target.onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
		target.tv_coin_type = Utils.findRequiredViewAsType(source, R.id.tv_coin_type, "field 'tv_coin_type'", TextView.class);
		target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
		target.et_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", EditText.class);
		target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
		target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
		btnSendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.ll_balance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'll_balance'", LinearLayout.class);
		target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge' and method 'onClick'");
		target.tv_recharge = Utils.castView(view, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
		tvRechargeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", RoundedImageView.class);
		target.iv_grade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'iv_grade'", ImageView.class);
		// rl_left is bound for its click only; the activity's onClick tells it apart from the
		// others by v.getId().
		view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
		rlLeftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.fl_token, "method 'onClick'");
		flTokenView = view;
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
		RedpacketSetActivity target = this.target;
		// A second unbind() throws here instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitleName = null;
		target.tv_right = null;
		target.tv_name = null;
		target.tv_coin_type = null;
		target.et_amount = null;
		target.et_number = null;
		target.et_remark = null;
		target.btn_send = null;
		target.ll_balance = null;
		target.tv_balance = null;
		target.tv_recharge = null;
		target.iv_avatar = null;
		target.iv_grade = null;

		// Clearing the listeners drops the anonymous listeners, which each hold the activity as
		// target, from views that may outlive the binding.
		tvRightView.setOnClickListener(null);
		tvRightView = null;
		btnSendView.setOnClickListener(null);
		btnSendView = null;
		tvRechargeView.setOnClickListener(null);
		tvRechargeView = null;
		rlLeftView.setOnClickListener(null);
		rlLeftView = null;
		flTokenView.setOnClickListener(null);
		flTokenView = null;
	}
}
