/*
 * Inflates its layout into itself and binds the child views in the constructor. setGame then fills
 * them from one GameDetailBean.Detail; GameDetailActivity calls it once the detail arrives.
 */
package com.lanvinix.wallet.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.bean.GameDetailBean;
import com.lanvinix.wallet.gameshop.ui.view.ListGameNewItem;

/**
 * The head of the game detail page: icon, name, score, types, languages and how many users collected it.
 */
public class GameBaseView extends LinearLayout {
    ImageView ivGameIcon;
    TextView tvGameName;
    TextView tvGameScore;
    LinearLayout llGameTag;
    TextView tvType;
    TextView tvSupport;
    TextView tvFavoriteNum;

    public GameBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this LinearLayout, so
        // ButterKnife.bind(this) can find them below.
        LayoutInflater.from(context).inflate(R.layout.layout_game_base, this, true);
        ButterKnife.bind(this);
    }

    public void setGame(GameDetailBean.Detail game) {
        Glide.with(getContext()).load(game.getIcon()).into(ivGameIcon);
        tvGameName.setText(game.getGamename());
        // A score of 0 or less shows the no_game_star text instead. For example, 4.5 shows "4.5"
        // and 0 shows the placeholder.
        tvGameScore.setText(game.getScore() > 0 ? String.valueOf(game.getScore()) : getResources().getString(R.string.no_game_star));
        tvType.setText(ListGameNewItem.getTypeNames(game.getType()));
        tvSupport.setText(game.getLanguage());
        // For example, a collect_count of 12 shows "12人收藏".
        tvFavoriteNum.setText(game.getCollect_count() + "人收藏");
    }
}
