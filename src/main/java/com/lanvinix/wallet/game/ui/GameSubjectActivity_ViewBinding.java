/*
 * Connects each view field of one GameSubjectActivity to the view with the matching id, and
 * releases those fields later. The one-argument constructor uses the activity window's decor view
 * as the root, so it must run after the content view is set. The two-argument form searches
 * whatever root it is given. Every lookup is required: a missing id or a view of the wrong class
 * throws, and the message names the quoted field. unbind clears the same fields so the activity
 * stops holding its views, and it can succeed only once per instance.
 */
package com.lanvinix.wallet.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.ui.browse.BrowseProgressView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the view fields of one GameSubjectActivity to views found under a root view, and clears
 * them again in unbind(). One instance serves one target.
 */
public class GameSubjectActivity_ViewBinding implements Unbinder {
    /**
     * target is the activity being bound. It becomes null in unbind, which is how a second unbind
     * call is detected.
     */
    private GameSubjectActivity target;

    @UiThread
    public GameSubjectActivity_ViewBinding(GameSubjectActivity target) {
        // The decor view is the window's root, so every id in the activity's layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameSubjectActivity_ViewBinding(GameSubjectActivity target, View source) {
        this.target = target;

        // Fields are assigned one after another, so if a later lookup throws, the fields assigned
        // before it stay set on the target.
        target.lay_header = Utils.findRequiredViewAsType(source, R.id.lay_header, "field 'lay_header'", RelativeLayout.class);
        target.rl_browse = Utils.findRequiredViewAsType(source, R.id.rl_browse, "field 'rl_browse'", BrowseProgressView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.iv_grade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'iv_grade'", ImageView.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.iv_game_cover = Utils.findRequiredViewAsType(source, R.id.iv_game_cover, "field 'iv_game_cover'", ImageView.class);
        // The field recyclerView is bound to the id recycler_view; here the field name and the id
        // differ, while the other fields match their ids.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_follow_num = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
        target.iv_favorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'iv_favorite'", ImageView.class);
        target.cb_follow = Utils.findRequiredViewAsType(source, R.id.cb_follow, "field 'cb_follow'", CheckBox.class);
        target.ll_favorite = Utils.findRequiredViewAsType(source, R.id.ll_favorite, "field 'll_favorite'", LinearLayout.class);
        target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
        target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
        target.tv_favorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tv_favorite'", TextView.class);
        target.tv_comment_num = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tv_comment_num'", TextView.class);
        target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
        // in_no_network and in_loading are bound as plain Views with no cast, so any view type at
        // these ids is accepted.
        target.in_no_network = Utils.findRequiredView(source, R.id.in_no_network, "field 'in_no_network'");
        target.in_loading = Utils.findRequiredView(source, R.id.in_loading, "field 'in_loading'");
        target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameSubjectActivity target = this.target;
        // A second unbind throws instead of clearing again, because the first call already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, and the local copy is used for the nulling
        // below.
        this.target = null;

        // The nulling mirrors the constructor field by field. A field added there must also be
        // cleared here, or the activity keeps that view.
        target.lay_header = null;
        target.rl_browse = null;
        target.smartRefreshLayout = null;
        target.iv_grade = null;
        target.iv_avatar = null;
        target.iv_game_cover = null;
        target.recyclerView = null;
        target.tv_time = null;
        target.tv_name = null;
        target.tv_title = null;
        target.tv_follow_num = null;
        target.iv_favorite = null;
        target.cb_follow = null;
        target.ll_favorite = null;
        target.ll_comment = null;
        target.ll_share = null;
        target.tv_favorite = null;
        target.tv_comment_num = null;
        target.iv_loading = null;
        target.in_no_network = null;
        target.in_loading = null;
        target.btn_retry = null;
    }
}
