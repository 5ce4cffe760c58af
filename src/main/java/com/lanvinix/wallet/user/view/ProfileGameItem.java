/*
 * A LinearLayout row for a ProfileGame. It inflates item_profile_game, binds five child views, and
 * fills them in setGameBean, which also hands the bean to a ProgessButtonView. Before that
 * handoff, setGameBean copies the game id, icon and name from their underscore getters into the
 * other setters on the same bean, so the button sees those values. getGameBean returns the stored
 * bean typed as a GameBean. setOnButtonClick forwards its listener straight to the button.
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

import com.welvivex.log.Logger;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ProfileGame;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.ui.view.ProgessButtonView;

public class ProfileGameItem extends LinearLayout {
    private static final String TAG = ProfileGameItem.class.getSimpleName();
    @BindView(R.id.iv_game_icon)
    ImageView ivGameIcon;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_game_desc)
    TextView tvGameDesc;
    @BindView(R.id.tv_game_score)
    TextView tvGameScore;
    @BindView(R.id.btn_download)
    ProgessButtonView btnDownload;
    private ProfileGame profileGame;

    public ProfileGameItem(Context context) {
        super(context);
        initView();
    }

    public ProfileGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public ProfileGameItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates with attachToRoot true, and only then binds, so the required lookups find the
        // download button and labels among this row's children.
        LayoutInflater.from(getContext()).inflate(R.layout.item_profile_game, this, true);
        ButterKnife.bind(this);
    }

    public void setGameBean(ProfileGame profileGame) {
        this.profileGame = profileGame;
        if (profileGame == null)
            return;
        // These three copies change the caller's own bean and must run before
        // btnDownload.setGameBean. Adding "" makes the id a string, and a null icon becomes the
        // text "null".
        profileGame.setGameid(profileGame.getGame_id() + "");
        profileGame.setIcon(profileGame.getGame_icon() + "");
        profileGame.setGamename(profileGame.getGame_name());
        btnDownload.setGameBean(profileGame);
        // Shows the default_image_3 placeholder until the icon loads. The load uses the raw
        // game_icon value, not the string copy made above.
        GlideHelper.withContext(ivGameIcon.getContext()).load(profileGame.getGame_icon()).placeholder(R.mipmap.default_image_3).into(ivGameIcon);
        tvGameName.setText(profileGame.getGame_name());
        tvGameDesc.setText(profileGame.getPublicity());
        // A count of zero or below shows the no_game_star string instead of a number. A count of 3
        // shows "3".
        if (profileGame.getStar_cnt() > 0) {
            tvGameScore.setText(profileGame.getStar_cnt() + "");
        } else {
            tvGameScore.setText(getContext().getResources().getString(R.string.no_game_star));
        }
    }

    public GameBean getGameBean() {
        if (profileGame == null) {
            // Returns a new, empty GameBean instead of null when no bean has been set.
            Logger.e(TAG, new Object[]{"error gameBeam is null!"});
            return new GameBean();
        } else {
            return profileGame;

        }
    }

    public void setOnButtonClick(ButtonClickListener onButtonClick) {
        btnDownload.setOnButtonClick(onButtonClick);
    }
}
