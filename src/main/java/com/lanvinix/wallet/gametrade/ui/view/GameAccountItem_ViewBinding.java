/*
 * Connects a GameAccountItem to its inflated layout. The constructor looks up each required child
 * by id and stores it in the item's fields. It also sets click listeners on the sell button and
 * the account info area, and both forward to the item's onClick. unbind reverses this once: it
 * nulls the item's fields and detaches the listeners through view references the binding keeps for
 * itself.
 */
package com.lanvinix.wallet.gametrade.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class GameAccountItem_ViewBinding implements Unbinder {
    private GameAccountItem target;

    @UiThread
    public GameAccountItem_ViewBinding(GameAccountItem target) {
        // Uses the item itself as the view tree to search, which matches what ButterKnife.bind
        // does with the view.
        this(target, target);
    }

    @UiThread
    public GameAccountItem_ViewBinding(final GameAccountItem target, View source) {
        this.target = target;

        // Every lookup is required, so a layout that lacks one of these ids makes construction
        // fail with the quoted field name in the message.
        target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvGameRole = Utils.findRequiredViewAsType(source, R.id.tv_game_role, "field 'tvGameRole'", TextView.class);
        target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
        target.tvGameServer = Utils.findRequiredViewAsType(source, R.id.tv_game_server, "field 'tvGameServer'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_sell, "field 'btnSell' and method 'onClick'");
        target.btnSell = Utils.castView(view, R.id.btn_sell, "field 'btnSell'", Button.class);
        // Held here rather than read back from target.btnSell, because unbind nulls that field
        // before it removes the listener.
        btnSellView = view;
        // The debouncing listener ignores repeated clicks in quick succession, so a fast double
        // tap does not open the edit screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The info area has no field, only a click method, so this binding is the only place its
        // view is held.
        view = Utils.findRequiredView(source, R.id.ll_account_info, "method 'onClick'");
        accountInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameAccountItem target = this.target;
        // Calling unbind a second time throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGameIcon = null;
        target.tvGameName = null;
        target.tvGameRole = null;
        target.tvAccountName = null;
        target.tvGameServer = null;
        target.btnSell = null;

        // Removing the listeners stops the views from calling back into the item after unbind.
        btnSellView.setOnClickListener(null);
        btnSellView = null;
        accountInfoView.setOnClickListener(null);
        accountInfoView = null;
    }

    private View btnSellView;
    private View accountInfoView;
}
