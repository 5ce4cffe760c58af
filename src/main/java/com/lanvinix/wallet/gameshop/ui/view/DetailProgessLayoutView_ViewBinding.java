/*
 * Wires a DetailProgessLayoutView to its layout through ButterKnife. The constructor finds the
 * progress bar, tip text and image by id, casts each one to its expected type, and sends debounced
 * clicks on the progress bar to target.onClick. unbind reverses this by clearing those fields and
 * removing the listener.
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class DetailProgessLayoutView_ViewBinding implements Unbinder {
    private DetailProgessLayoutView target;

    /**
     * The view is kept so unbind can remove the click listener set on it.
     */
    private View pbDownloadView;

    @UiThread
    public DetailProgessLayoutView_ViewBinding(DetailProgessLayoutView target) {
        // The target is also the root searched, because its child views live in its own hierarchy.
        this(target, target);
    }

    @UiThread
    public DetailProgessLayoutView_ViewBinding(final DetailProgessLayoutView target, View source) {
        this.target = target;

        View view;
        // This throws if the id is absent, and the message names both the field and the click
        // method that depend on it.
        view = Utils.findRequiredView(source, R.id.pb_download, "field 'pbDownload' and method 'onClick'");
        target.pbDownload = Utils.castView(view, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
        pbDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvDownloadTip = Utils.findRequiredViewAsType(source, R.id.tv_download_tip, "field 'tvDownloadTip'", TextView.class);
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailProgessLayoutView target = this.target;
        // A second call finds target null and throws, so bindings may be cleared only once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbDownload = null;
        target.tvDownloadTip = null;
        target.ivDownload = null;

        // The listener holds the target, so removing it ends that reference as well.
        pbDownloadView.setOnClickListener(null);
        pbDownloadView = null;
    }
}
