/*
 * Shows a game's average score as text and stars, plus one bar per star level giving that level's
 * share of all ratings. updateRating sums every count and sets each bar to an integer percentage
 * of that total.
 */
package com.lanvinix.wallet.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.view.StarBar;
import com.lanvinix.wallet.gameshop.bean.GameBean;

import java.util.List;

public class GameRatingView extends LinearLayout{

    private static final String logTag = "GameRatingView";
    @BindView(R.id.starBar) StarBar starBar;
    /**
     * Field numbers run opposite to the layout ids: pb_score_1 is the pb_rating5 bar and
     * pb_score_5 is the pb_rating1 bar, so list entry i ends up on pb_rating(i+1).
     */
    @BindView(R.id.pb_rating5) ProgressBar pb_score_1;
    @BindView(R.id.pb_rating4) ProgressBar pb_score_2;
    @BindView(R.id.pb_rating3) ProgressBar pb_score_3;
    @BindView(R.id.pb_rating2) ProgressBar pb_score_4;
    @BindView(R.id.pb_rating1) ProgressBar pb_score_5;
    @BindView(R.id.iv_game_score) TextView iv_game_score;
    GameBean gameBean;

    public GameRatingView(Context context) {
        super(context);
        initView();
    }

    public GameRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameRatingView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_rating,this,true);
        ButterKnife.bind(this);
    }

    public void updateRating(float rating,List<GameBean.CommentStar> commentStarList){
        iv_game_score.setText(rating+"");
        starBar.setMark(rating);
        starBar.setIsIndicator(true);
        int count = 0;
        for (int i=0;i<commentStarList.size();i++){
            count += commentStarList.get(i).getCount();
        }
        // When the total is zero, the bars keep their old values and no division happens;
        // otherwise list entries 0 to 4 must all exist. Example: counts 6, 3, 1, 0, 0 give a total
        // of 10 and bars of 60, 30, 10, 0 and 0. Integer division truncates, so 1 out of 3 gives
        // 33.
        if (count > 0){
            pb_score_5.setProgress(commentStarList.get(0).getCount()*100/count);
            pb_score_4.setProgress(commentStarList.get(1).getCount()*100/count);
            pb_score_3.setProgress(commentStarList.get(2).getCount()*100/count);
            pb_score_2.setProgress(commentStarList.get(3).getCount()*100/count);
            pb_score_1.setProgress(commentStarList.get(4).getCount()*100/count);
        }
    }

}
