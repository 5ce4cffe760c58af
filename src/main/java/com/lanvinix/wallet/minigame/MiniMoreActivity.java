/*
 * Shows the games of one category. The category id and title arrive as intent extras; the title
 * fills the header, and the back image closes the screen. onCreate then posts a signed request for
 * that category, and when the callback delivers a non-null GamesModel it is stored and its game
 * list is handed to a GameListAdapter.
 */
package com.lanvinix.wallet.minigame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.MiniMoreRequestBean;
import com.lanvinix.wallet.domain.MinigameResultBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.GsonUtils;

public class MiniMoreActivity extends BaseActivity {

    @BindView(R.id.list_view)ListView listView;
    @BindView(R.id.circle_name)TextView circle_name;
    @BindView(R.id.imageView_back) ImageView imageView_back;
    private String gameType = "";
    private String gameTitle = "";
    private MinigameResultBean.GamesModel game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传递过来的值
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras must be Strings, as the casts require, and GameType must also be integer
            // text because loadGames parses it.
            gameType = (String) getIntent().getSerializableExtra("GameType");
            gameTitle = (String) getIntent().getSerializableExtra("GameTitle");
        }
        setContentView(R.layout.minigame_more_activity);
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, null);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        listView.setDivider(null);
        circle_name.setText(gameTitle);

        imageView_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        loadGames();
    }

    private void loadGames() {

        String user_token = AppSession.userToken;
        MiniMoreRequestBean bean = new MiniMoreRequestBean();
        bean.setUser_token(user_token);
        // Only this one request is made, with page 0 and offset 100; no further pages are fetched.
        bean.setType_id(Integer.parseInt(gameType));
        bean.setPage(0);
        bean.setOffset(100);

        String json = GsonUtils.getGson().toJson(bean);

        SignedRequest request = new SignedRequest(json);

        // The callback gets the token of the same SignedRequest whose params are posted below.
        ApiCallback<MinigameResultBean.GamesModel> callback = new ApiCallback<MinigameResultBean.GamesModel>(this, request.getToken()) {
            @Override
            public void onSuccess(MinigameResultBean.GamesModel data) {
                // A null result leaves the list empty; showGameList depends on game being set here
                // first.
                if (data != null) {
                    MiniMoreActivity.this.game = data;
                    showGameList();
                }
            }
        };
        callback.setShowDialog(true);
        callback.setCancelable(false);
        callback.setCacheable(true);
        callback.setTag("");
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getUrl(), request.getParams(), callback);

    }

    public void showGameList() {
        GameListAdapter adapter = new GameListAdapter(this, game.getGameList());
        listView.setAdapter(adapter);
    }

}
