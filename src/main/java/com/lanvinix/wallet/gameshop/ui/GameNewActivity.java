/*
 * Shows a titled screen that hosts a GameNewListFragment configured by three integer filters from
 * the launching Intent. Callers use launch, which packs the extras. onCreate binds the views,
 * makes the status bar white and sets the back icon to finish the activity. It then reads the
 * extras and installs the fragment.
 */
package com.lanvinix.wallet.gameshop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.ui.fragment.GameNewListFragment;

public class GameNewActivity extends BaseActivity {

	@BindView(R.id.imageView_back)
	ImageView imageView_back;
	@BindView(R.id.circle_name)
	TextView circle_name;

	/**
	 * Each stays 0 when its extra is absent, because getIntExtra falls back to 0.
	 */
	private int gameType = 0;
	private int gameCategory = 0;
	private int cpId = 0;

	public static void launch(Context context, int gameType, int gameCategory, int cp_id, String itemName) {
		Intent intent = new Intent(context, GameNewActivity.class);
		intent.putExtra("type", gameType);
		intent.putExtra("category", gameCategory);
		intent.putExtra("cp_id", cp_id);
		intent.putExtra("itemName", itemName);
		// NEW_TASK lets a non-Activity context start this screen. SINGLE_TOP reuses an instance
		// already on top instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_new);
		// Must follow setContentView, because binding looks the views up in the inflated layout.
		ButterKnife.bind(this);
		{
			StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
		}
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (getIntent() != null) {
			gameType = getIntent().getIntExtra("type", 0);
			gameCategory = getIntent().getIntExtra("category", 0);
			cpId = getIntent().getIntExtra("cp_id", 0);
			String itemName = getIntent().getStringExtra("itemName");
			// Without a title extra, the text view keeps the text set in the layout.
			if (itemName != null) {
				circle_name.setText(itemName);
			}
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			GameNewListFragment fragment = GameNewListFragment.newInstance(gameType, gameCategory, cpId);
			// replace swaps out any fragment already in the container, such as one restored after
			// recreation, instead of stacking a second one.
			ft.replace(R.id.frameLayout, fragment);
			ft.commit();
		}
	}

}
