/*
 * Connects ProgessButtonView's pbDownload and tvDownloadTip fields to views found by id under a
 * source view. It also routes clicks on the progress bar to the view's onClick through a
 * debouncing listener. unbind undoes all of this and may run only once.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class ProgessButtonView_ViewBinding implements Unbinder {
    private ProgessButtonView target;
    private View viewPbDownload;

    @UiThread
    public ProgessButtonView_ViewBinding(ProgessButtonView target) {
        // The button inflates its layout into itself, so it is both the target and the view
        // searched.
        this(target, target);
    }

    @UiThread
    public ProgessButtonView_ViewBinding(final ProgessButtonView target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent, so the inflated layout must contain both views.
        view = Utils.findRequiredView(source, R.id.pb_download, "field 'pbDownload' and method 'onClick'");
        target.pbDownload = Utils.castView(view, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
        viewPbDownload = view;
        // The debouncing listener ignores a click that follows too closely on an earlier one, so a
        // quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDownloadTip = Utils.findRequiredViewAsType(source, R.id.tv_download_tip, "field 'tvDownloadTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgessButtonView target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pbDownload = null;
        target.tvDownloadTip = null;

        // Removes the click listener so the bar no longer refers to the cleared target.
        viewPbDownload.setOnClickListener(null);
        viewPbDownload = null;
    }
}
