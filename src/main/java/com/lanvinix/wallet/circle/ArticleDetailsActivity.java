/*
 * Reuses the article detail screen for a circle post, opening it by id. It adds a join button that
 * reflects and toggles the post's circle membership through CircleItemCallbacks.
 */
package com.lanvinix.wallet.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.adapter.CircleItemCallbacks;
import com.lanvinix.wallet.domain.ArticleDetailResultBean;
import com.lanvinix.wallet.domain.CircleBean;
import com.lanvinix.wallet.find.ui.ArticleDetailActivity;

/**
 * A circle post in full, with its comments, as an article is shown (type 2), and the join button of its circle.
 */
public class ArticleDetailsActivity extends ArticleDetailActivity {
    View in_title;
    ImageView iv_circle_join;

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, ArticleDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees type 2 from the start of its own
        // onCreate.
        type = 2;
        super.onCreate(savedInstanceState);
        findViewById(R.id.ll_circle_join).setVisibility(View.VISIBLE);
        iv_circle_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the post's detail has loaded.
                if (detail != null) {
                    // Passes true when is_join isn't 1.
                    CircleItemCallbacks.join(ArticleDetailsActivity.this, detail.getGroup_id(), detail.getIs_join() != 1, new CircleItemCallbacks.JoinListener() {
                        @Override
                        public void onJoined(CircleBean circle) {
                            // The returned circle's is_join is copied into the detail so later
                            // taps and redraws use the new state.
                            detail.setIs_join(circle.getIs_join());
                            showJoined();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void bindDetail(ArticleDetailResultBean detail) {
        // The join button is redrawn after every bind, so it matches each freshly loaded detail.
        super.bindDetail(detail);
        showJoined();
    }

    private void showJoined() {
        // Reads the detail field, not bindDetail's argument. An is_join of 1 shows 已加入 and any
        // other value shows 加入圈子.
        iv_circle_join.setSelected(detail.getIs_join() == 1);
        ((TextView) findViewById(R.id.tv_circle_join)).setText(detail.getIs_join() == 1 ? "已加入" : "加入圈子");
    }
}
