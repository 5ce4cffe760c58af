/*
 * Shows a list of mini games. On lazy view creation it inflates the layout, sets the header text
 * and hides the back icon. Each lazy resume posts a signed request and, on a non-null reply that
 * has games, installs a new MiniGameListAdapter on the ListView, replacing the previous one.
 */
package com.lanvinix.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.MinigameResultBean;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.minigame.MiniGameListAdapter;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;

public class TabMiniGameFragment extends AutoLazyFragment {

    @BindView(R.id.imageView_back)
    ImageView imageView_back;
    @BindView(R.id.circle_name)
    TextView circle_name;
    @BindView(R.id.list_view)
    ListView listView;

    public TabMiniGameFragment() {
    }

    /**
     * @return A new instance of fragment TabMiniGameFragment.
     */
    public static TabMiniGameFragment newInstance() {
        // Attaches an empty Bundle, so arguments are always present but carry nothing.
        TabMiniGameFragment fragment = new TabMiniGameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.minigame_fragment);
        // The header text is fixed here rather than taken from the layout.
        circle_name.setText("小游戏");
        // INVISIBLE keeps the icon's space in the layout, whereas GONE would remove it.
        imageView_back.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Runs on every lazy resume, so returning to the tab fetches the list again and rebuilds
        // the adapter.
        requestMiniGames();
    }

    private void requestMiniGames(){
        // An empty BaseRequestBean is serialized to JSON; the SignedRequest built from it supplies
        // both the POST params and the token passed to the callback.
        BaseRequestBean bean = new BaseRequestBean();
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<MinigameResultBean> callback = new ApiCallback<MinigameResultBean>(getActivity(), request.getToken()) {
            @Override
            public void onSuccess(MinigameResultBean response) {
                if(response != null){
                    showGames(response);
                }
            }
        };
        // The callback shows a loading dialog and error tips, but no tip on success.
        callback.setShowLoading(true);
        callback.setShowSuccessTip(false);
        callback.setShowErrorTip(true);
        callback.setLoadingMessage("获取数据...");

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getMiniGameUrl(), request.getParams(), callback);
    }

    private void showGames(MinigameResultBean response){
        // If the games list is null, the adapter already on the ListView stays in place.
        if(response != null && response.getGames() != null){
            MiniGameListAdapter adapter = new MiniGameListAdapter(getActivity(), response);
            listView.setAdapter(adapter);

        }
    }
}
