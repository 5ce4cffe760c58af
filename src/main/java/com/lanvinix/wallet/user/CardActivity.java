/*
 * Shows GiftListFragment in MODE_MY_GIFTS inside fl_content, below a white status bar and a titled
 * bar whose left button finishes the screen.
 */
package com.lanvinix.wallet.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.ui.fragment.GiftListFragment;
import com.lanvinix.wallet.util.StatusBarUtils;

/**
 * 我的卡券: the gift-pack codes the user has claimed (the game store's "my gifts" list).
 */
public class CardActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_title)).setText("我的卡券");
        findViewById(R.id.rl_left).setOnClickListener(v -> finish());
        // On recreation the fragment manager restores the fragment it already holds, so it is
        // added only on a fresh start; adding it each time would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, GiftListFragment.newInstance(GiftListFragment.MODE_MY_GIFTS)).commit();
        }
    }
}
