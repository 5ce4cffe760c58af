/*
 * Shows one store game, fetched by the id passed in the gameId extra. onCreate sends a detail
 * request built from GameApi's parameters. On success, showGame fills the header, the size in
 * megabytes, version, language, the rebate row, a horizontal screenshot strip and the expandable
 * description, then binds the download button to the game. An empty or failed reply only shows its
 * message as a toast, leaving the page unfilled.
 */
package com.lanvinix.wallet.gameshop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.kymjs.rxvolley.client.HttpParams;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.gameshop.adapter.GameImageAdapter;
import com.lanvinix.wallet.gameshop.api.GameApi;
import com.lanvinix.wallet.gameshop.bean.GameDetailBean;
import com.lanvinix.wallet.gameshop.ui.view.DetailProgessLayoutView;
import com.lanvinix.wallet.log.ToastUtils;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.welvivex.net.RequestManager;
import com.welvivex.net.ResponseCallback;

/**
 * A game of the store (opened from a gift pack): downloads, size, version, language, rebate, screenshots, the
 * description and the download button.
 */
public class GameDetailActivity extends BaseActivity {
    ImageView ivReturn;
    TextView tvTitleName;
    ImageView ivGameIcon;
    TextView tvGameName;
    TextView tvDownloadCount;
    TextView tvSize;
    LinearLayout llDownSize;
    TextView tvVersions;
    TextView tvLanguage;
    TextView tvFanliRate;
    LinearLayout llFanli;
    RecyclerView rcyGameImgs;
    TextView expandableText;
    ImageButton expandCollapse;
    ExpandableTextView expandTextView;
    LinearLayout rlGameIntroduce;
    ScrollView svContent;
    DetailProgessLayoutView detailProgressLayoutView;

    public static void start(Context context, String gameId) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("gameId", gameId);
        // NEW_TASK lets start be called with a context that isn't an activity, as Android requires
        // for such a launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameshop_detail);
        ButterKnife.bind(this);
        // This placeholder title stays until a successful reply, when showGame replaces it with
        // the game's name.
        tvTitleName.setText("游戏详情");
        rcyGameImgs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        HttpParams params = GameApi.createParams(false);
        params.put("gameid", getIntent().getStringExtra("gameId"));
        RequestManager.with(this).params(params).get(GameApi.GAME_DETAIL_URL, new ResponseCallback<GameDetailBean>() {
            @Override
            public void onSuccess(GameDetailBean result) {
                // getData() is used without a check, so a successful reply must carry the detail.
                showGame(result.getData());
            }

            @Override
            public void onEmpty(int code, String msg, String response) {
                ToastUtils.showShort(context, msg);
            }

            @Override
            public void onFail(int code, String msg, String response) {
                ToastUtils.showShort(context, msg);
            }
        });
    }

    private void showGame(GameDetailBean.Detail game) {
        Glide.with(this).load(game.getIcon()).into(ivGameIcon);
        tvTitleName.setText(game.getGamename());
        tvGameName.setText(game.getGamename());
        tvDownloadCount.setText(game.getDowncnt() + "次下载");
        // Size arrives as a byte count in text, and dividing by 1048576 gives megabytes:
        // "52428800" shows as 50.0M. Text that isn't a whole number makes parseLong throw.
        tvSize.setText(String.format("%.1fM", Long.parseLong(game.getSize()) / 1048576f));
        tvVersions.setText("版本 " + game.getVersion());
        tvLanguage.setText(game.getLanguage());
        // distype 2: a rebate of this share of what is paid in the game
        llFanli.setVisibility("2".equals(game.getDistype()) ? View.VISIBLE : View.GONE);
        // Prefixing "0" keeps an empty or fraction-only rebate parseable: "" becomes "0" and shows
        // 0%, while ".05" becomes "0.05" and shows 5%. The int cast truncates, so 0.155 shows 15%.
        tvFanliRate.setText("返利" + (int) (Float.parseFloat("0" + game.getRebate()) * 100) + "%");
        rcyGameImgs.setAdapter(new GameImageAdapter(game.getImages()));
        expandTextView.setText(game.getDesc());
        detailProgressLayoutView.bindGame(game, tvDownloadCount);
    }

    public void onClick(View view) {
        // Only the return icon closes the page; other views routed here do nothing.
        if (view.getId() == R.id.iv_return) {
            finish();
        }
    }
}
