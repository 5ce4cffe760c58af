/*
 * Runs the multi-step trade publishing screen: three step fragments share one container, and
 * showFragment switches between them by hiding and showing them. The steps fill one GameTradeBean
 * through this activity's setters, and submit posts the collected fields as a signed publish
 * request. The bean and the two candidate game ids are saved in the instance state and read back
 * on recreation, while the fragment manager restores the fragments themselves by tag.
 */
package com.lanvinix.wallet.gametrade;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kymjs.rxvolley.RxVolley;
import com.welvivex.application.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.GameTradeBean;
import com.lanvinix.wallet.domain.TradePublishRequestBean;
import com.lanvinix.wallet.gametrade.ui.message.ConfirmDialog;
import com.lanvinix.wallet.gametrade.ui.fragment.SetAccountDetailFragment;
import com.lanvinix.wallet.gametrade.ui.fragment.SetGameFragment;
import com.lanvinix.wallet.gametrade.ui.fragment.SetGameTypeFragment;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;

import org.json.JSONObject;

/**
 * 商品发布
 */

public class TradePublishActivity extends BaseActivity implements View.OnClickListener {

  /**
   * The three steps are added once under the tags "accountDetail", "game" and "gameType" and then
   * only hidden or shown, so each one keeps its views and input.
   */
  SetAccountDetailFragment accountDetailFragment;
  SetGameFragment gameFragment;
  SetGameTypeFragment gameTypeFragment;
  @BindView(R.id.main_content)
  FrameLayout mainContent;

  Fragment currentFragment;

  GameTradeBean tradeBean;
  /**
   * Set by setGame; selectGameId copies one of them into tradeBean.gameid.
   */
  String firstGameId;
  String secondGameId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trade_publish);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    ButterKnife.bind(this);

    // The early return matters: adding new instances here would stack a second set of fragments on
    // top of the restored ones.
    if (savedInstanceState != null) {
      // The fragment manager restores the step fragments with their shown/hidden state.
      accountDetailFragment = (SetAccountDetailFragment) getSupportFragmentManager().findFragmentByTag("accountDetail");
      gameFragment = (SetGameFragment) getSupportFragmentManager().findFragmentByTag("game");
      gameTypeFragment = (SetGameTypeFragment) getSupportFragmentManager().findFragmentByTag("gameType");
      // Reads back the JSON string written in onSaveInstanceState.
      tradeBean = GsonUtils.getGson().fromJson(savedInstanceState.getString("tradeBean"), GameTradeBean.class);
      firstGameId = savedInstanceState.getString("firstGameId");
      secondGameId = savedInstanceState.getString("secondGameId");
      return;
    }

    accountDetailFragment = SetAccountDetailFragment.newInstance();
    gameFragment = SetGameFragment.newInstance();
    gameTypeFragment = SetGameTypeFragment.newInstance();

    // 添加显示第一个fragment
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // All three steps are added at once, and only the game step is shown first, matching step 0 of
    // showFragment.
    transaction.add(R.id.container, accountDetailFragment, "accountDetail");
    transaction.add(R.id.container, gameFragment, "game");
    transaction.add(R.id.container, gameTypeFragment, "gameType");

    transaction
        .hide(accountDetailFragment)
        .hide(gameTypeFragment)
        .show(gameFragment)
        .commit();

    // Created only on a fresh start; on recreation the restored bean is used instead.
    tradeBean = new GameTradeBean();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the state that the fragment manager does not restore.
    outState.putString("tradeBean", GsonUtils.getGson().toJson(tradeBean));
    outState.putString("firstGameId", firstGameId);
    outState.putString("secondGameId", secondGameId);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_left:
        finish();
        break;
    }
  }

  public static void start(Context context) {
    Intent intent = new Intent(context.getApplicationContext(), TradePublishActivity.class);
    context.startActivity(intent);
  }

  public void close() {
    finish();
  }

  /**
   * Step 0 shows the game step, step 1 the game type step and step 2 the account detail step. Any
   * other value commits nothing and leaves the screen as it was.
   */
  public void showFragment(int which) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    switch (which) {
      case 0:
        transaction
            .hide(accountDetailFragment)
            .hide(gameTypeFragment)
            .show(gameFragment)
            .commit();
        break;
      case 1:
        transaction
            .hide(accountDetailFragment)
            .show(gameTypeFragment)
            .hide(gameFragment)
            .commit();
        break;
      case 2:
        transaction
            .show(accountDetailFragment)
            .hide(gameTypeFragment)
            .hide(gameFragment)
            .commit();
        break;
    }
  }

  public GameTradeBean getTradeBean() {
    return tradeBean;
  }

  public void setGame(String firstGameId, String secondGameId, String gameName) {
    this.firstGameId = firstGameId;
    this.secondGameId = secondGameId;
    tradeBean.game_name = gameName;

    // Tells the game type step about the new game through refreshTitle; the check covers a step
    // that has not been created.
    if (gameTypeFragment != null) {
      gameTypeFragment.refreshTitle();
    }
  }

  public String getGameId() {
    return tradeBean.gameid;
  }

  /**
   * Status 1 picks firstGameId and status 2 picks secondGameId, writing the choice into
   * tradeBean.gameid; any other value returns "" and leaves gameid unchanged.
   */
  public String selectGameId(int status) {
    switch (status) {
      case 1:
        tradeBean.gameid = firstGameId;
        return firstGameId;
      case 2:
        tradeBean.gameid = secondGameId;
        return secondGameId;
      default:
        return "";
    }
  }

  public void setGameInfo(int classify, String gameId, int type) {
    tradeBean.gameid = gameId;
    // classify is stored as text, e.g. 3 becomes "3".
    tradeBean.classify = "" + classify;
    tradeBean.type = type;
  }

  public void setType(int type) {
    tradeBean.type = type;
  }

  public void setProductInfo(String title, long price, String description) {
    tradeBean.product_name = title;
    tradeBean.price = price;
    tradeBean.desc = description;
  }

  /**
   * accountId goes to childMemId and roleId to role; server is not used. price and description
   * overwrite any earlier values.
   */
  public void setAccountInfo(String accountId, String productName, String server, String roleId, float price, String description) {
    // Setting price and description here overwrites any values stored earlier by setProductInfo.
    tradeBean.childMemId = accountId;
    tradeBean.product_name = productName;
    tradeBean.role = roleId;
    tradeBean.price = price;
    tradeBean.desc = description;
  }

  /**
   * Copies seven fields from tradeBean into the request; classify and game_name are not part of
   * it.
   */
  public void submit() {
    TradePublishRequestBean requestBean = new TradePublishRequestBean();
    requestBean.setDesc(tradeBean.desc);
    requestBean.setGameid(tradeBean.gameid);
    requestBean.setPrice(tradeBean.price);
    requestBean.setType(tradeBean.type);
    requestBean.setChildMemId(tradeBean.childMemId);
    requestBean.setProduct_name(tradeBean.product_name);
    requestBean.setRoleid(tradeBean.role);
    SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));

    ApiCallback<JSONObject> callback = new ApiCallback<JSONObject>(this, signedRequest.getToken()) {

      @Override
      public void onSuccess(JSONObject data) {
        // Both buttons of the success dialog close the activity.
        new ConfirmDialog().show(TradePublishActivity.this, "恭喜您！商品已经成功发布！", "请耐心等待审核！", "好的", new ConfirmDialog.ConfirmListener() {
          @Override public void onConfirm() {
            finish();
          }

          @Override public void onCancel() {
            finish();
          }
        });
      }

      @Override
      public void onFailure(String code, String message) {
        // Shows the server's message as a toast; the built-in error tip is turned off below, so
        // the message appears once.
        ToastUtils.showShort(TradePublishActivity.this,message);
      }
    };

    callback.setShowErrorTip(false);
    callback.setCancelable(false);
    callback.setShowLoading(false);

    RxVolley.post(ApiUrls.getPublishTradeUrl(), signedRequest.getParams(), callback);
  }
}
