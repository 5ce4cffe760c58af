/*
 * An Unbinder that assigns the five view fields of a ProfileGameEvaluateItem by id lookups in a
 * source view, and sets them to null again in unbind. The one-argument constructor uses the item
 * itself as the source, which matches the ButterKnife.bind(this) call in the item's initView.
 */
package com.lanvinix.wallet.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;

public class ProfileGameEvaluateItem_ViewBinding implements Unbinder {
    private ProfileGameEvaluateItem target;

    @UiThread
    public ProfileGameEvaluateItem_ViewBinding(ProfileGameEvaluateItem target) {
        this(target, target);
    }

    @UiThread
    public ProfileGameEvaluateItem_ViewBinding(ProfileGameEvaluateItem target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class. The quoted
        // string names the field in that error.
        target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
        target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
        target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_desc, "field 'tvGameDesc'", TextView.class);
        target.tv_comment_time = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tv_comment_time'", TextView.class);
        target.tvGameScore = Utils.findRequiredViewAsType(source, R.id.tv_game_score, "field 'tvGameScore'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        ProfileGameEvaluateItem target = this.target;
        // A second unbind call throws, because the first call sets target to null before clearing
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGameIcon = null;
        target.tvGameName = null;
        target.tvGameDesc = null;
        target.tv_comment_time = null;
        target.tvGameScore = null;
    }
}
