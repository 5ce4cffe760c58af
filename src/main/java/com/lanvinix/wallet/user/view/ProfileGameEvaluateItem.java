/*
 * A LinearLayout row that inflates item_profile_game_comment into itself, binds its child views
 * through ButterKnife, and fills them from a GameEvaluate passed to setGameBean. Every constructor
 * calls initView, so the bound fields exist before any setter runs. setGameBean stores the bean
 * even when it is null, and getGameBean reads that stored value back.
 */
package com.lanvinix.wallet.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvivex.log.Logger;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameEvaluate;

public class ProfileGameEvaluateItem extends LinearLayout {
    private static final String TAG = ProfileGameEvaluateItem.class.getSimpleName();
    @BindView(R.id.iv_game_icon)
    ImageView ivGameIcon;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_game_desc)
    TextView tvGameDesc;
    @BindView(R.id.tv_game_score)
    TextView tvGameScore;
    @BindView(R.id.tv_comment_time)
    TextView tv_comment_time;
    private GameEvaluate gameEvaluate;

    public ProfileGameEvaluateItem(Context context) {
        super(context);
        initView();
    }

    public ProfileGameEvaluateItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProfileGameEvaluateItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this row.
        // ButterKnife.bind must come after the inflate, because its required-view lookups search
        // these children.
        LayoutInflater.from(getContext()).inflate(R.layout.item_profile_game_comment, this, true);
        ButterKnife.bind(this);
    }

    public void setGameBean(GameEvaluate gameEvaluate) {
        this.gameEvaluate = gameEvaluate;
        // A null bean is still stored, but the views keep whatever they showed before.
        if (gameEvaluate == null)
            return;
        Glide.with(ivGameIcon.getContext()).load(gameEvaluate.getIcon()).into(ivGameIcon);
        tvGameName.setText(gameEvaluate.getName());
        tvGameDesc.setText(gameEvaluate.getContent());
        // Appending an empty string turns the star count into text, so 4 becomes "4".
        tvGameScore.setText(gameEvaluate.getStar_cnt() + "");
        tv_comment_time.setText(gameEvaluate.getReleaseTime());
    }

    public GameEvaluate getGameBean() {
        if (gameEvaluate == null) {
            // Falls back to a new, empty GameEvaluate so callers never get null. The stored field
            // stays null.
            Logger.e(TAG, new Object[]{"error gameBeam is null!"});
            return new GameEvaluate();
        } else {
            return gameEvaluate;
        }
    }
}
