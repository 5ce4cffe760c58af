/*
 * Connects a ListMyGameItem to its inflated layout. The constructor looks up the icon, name,
 * type/count, description and tag views and the progress button by id, then stores them in the
 * item's fields. The button gets a click listener that forwards to the item's onClick. unbind
 * reverses this once: it nulls the fields and detaches the listener through the button reference
 * the binding keeps.
 */
package com.lanvinix.wallet.gametrade.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.ui.view.ProgessButtonView;

public class ListMyGameItem_ViewBinding implements Unbinder {
    private ListMyGameItem target;

    @UiThread
    public ListMyGameItem_ViewBinding(ListMyGameItem target) {
        // Uses the item as its own view tree to search.
        this(target, target);
    }

    @UiThread
    public ListMyGameItem_ViewBinding(final ListMyGameItem target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id makes construction fail with the quoted field
        // name.
        target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvTypeCount = Utils.findRequiredViewAsType(source, R.id.tv_type_count, "field 'tvTypeCount'", TextView.class);
        target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_desc, "field 'tvGameDesc'", TextView.class);
        target.llGameTag = Utils.findRequiredViewAsType(source, R.id.ll_game_tag, "field 'llGameTag'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onClick'");
        target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", ProgessButtonView.class);
        // Kept here because unbind nulls target.btnDownload before it removes the listener.
        downloadView = view;
        // The debouncing listener ignores quick repeat taps, so one fast double tap does not start
        // a launch or download twice.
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
        ListMyGameItem target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGameIcon = null;
        target.tvGameName = null;
        target.tvTypeCount = null;
        target.tvGameDesc = null;
        target.llGameTag = null;
        target.btnDownload = null;

        // Detaching the listener stops the button from calling back into the item after unbind.
        downloadView.setOnClickListener(null);
        downloadView = null;
    }

    private View downloadView;
}
