/*
 * Shows a two-column grid of games for one KOL id, fetched from the server one page at a time.
 * onCreateView builds the grid, registers this fragment for the adapter's load-more callback, sets
 * an empty-state view and requests the first page. Each later page comes from the adapter calling
 * onLoadMoreRequested, which runs loadGames again. loadGames posts a signed request for the
 * current page. A non-null success appends the items and advances page, while a null, empty or
 * short reply ends load-more, and a failure marks load-more as failed.
 */
package com.lanvinix.wallet.circle.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.widget.glide.RoundedCornersTransformation;
import com.lanvinix.wallet.domain.KOLGameListResponse;
import com.lanvinix.wallet.domain.KOLRequest;
import com.lanvinix.wallet.game.ui.GameDetailActivity;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class CircleGameFragment extends HeaderViewPagerFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private CircleAdapter adapter;

    private int kolId;
    private View rootView;
    /**
     * Next page to request. It starts at 1 and grows by one after each non-null success, so after
     * a failure the next request asks for the same page again.
     */
    private int page = 1;

    public static CircleGameFragment newInstance() {
        return new CircleGameFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.circle_game_fragment, null);
        // The KOL id is read from the "extra_article_type" argument without a null check, so
        // arguments must be set before the view is created; newInstance sets none.
        kolId = getArguments().getInt("extra_article_type");
        recyclerView = rootView.findViewById(R.id.recyclerView);

        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);

        // Pulling up only ends at once: the adapter's load-more row asks for the pages
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.setNoMoreData(true);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        // Two spans, orientation 1 (vertical), not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));

        adapter = new CircleAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // The adapter calls onLoadMoreRequested when its load-more row scrolls into view, and that
        // call fetches the current page.
        adapter.setOnLoadMoreListener(this, recyclerView);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.center_no_data, null);
        TextView text = view.findViewById(R.id.tv_no_comment);
        text.setText("暂无游戏");
        // The adapter shows this view while it holds no items, for example before the first page
        // arrives or when that page is empty.
        adapter.setEmptyView(view);

        loadGames();

        return rootView;
    }

    private void loadGames() {

        KOLRequest request = new KOLRequest();
        request.setKol_id(kolId);
        request.setPage(page);

        // One SignedRequest wraps the JSON body and supplies both the token for the callback and
        // the form params posted below.
        final SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));

        ApiCallback<List<KOLGameListResponse>> callback = new ApiCallback<List<KOLGameListResponse>>(getActivity(),
                signedRequest.getToken()) {
            @Override
            public void onSuccess(List<KOLGameListResponse> kolGameListResponses) {
                if (kolGameListResponses != null) {

                    // The page advances even when the list is empty, before its size is checked.
                    page++;
                    Gson gson = new Gson();
                    String json = gson.toJson(kolGameListResponses);

                    // Round-trips the list through JSON with a TypeToken, rebuilding it as a typed
                    // List with fresh objects holding the same values.
                    List<KOLGameListResponse> respons = gson.fromJson(json, new TypeToken<List<KOLGameListResponse>>() {
                    }.getType());
                    if (respons == null || respons.size() == 0) {
                        // Passing true to loadMoreEnd hides the footer instead of showing an
                        // end-of-list row.
                        adapter.loadMoreEnd(true);
                    } else {
                        // Items are appended, not replaced. With 10 items load-more stays open for
                        // the next page; with 7 they are shown and then loading ends below.
                        adapter.addData(respons);
                        adapter.loadMoreComplete();
                        // A page shorter than 10 items is the last one
                        if (respons.size() < 10) {
                            adapter.loadMoreEnd(true);
                        }
                    }

                } else {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Failure marks the load-more row as failed, and page is not advanced.
                adapter.loadMoreFail();
            }

        };
        // Paging runs quietly, with no loading indicator or toast.
        callback.setShowLoading(false);
        callback.setShowToast(false);
        // The post is asynchronous, and the adapter is only updated inside the callback methods
        // above.
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getKolGameListUrl(), signedRequest.getParams(), callback);

    }

    @Override
    public View getScrollableView() {
        // Hands the grid to the header scroll helper so the header and the grid scroll together.
        return recyclerView;
    }

    @Override
    public void onLoadMoreRequested() {
        loadGames();
    }

    public class CircleAdapter extends BaseQuickAdapter<KOLGameListResponse, BaseViewHolder> {
        private Context context;

        public CircleAdapter(Context context) {
            super(R.layout.circle_game_fragment_layout);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, KOLGameListResponse item) {
            bindItem(helper, item);
        }

        /**
         * Fills one grid cell. It sets the name, star count and publicity text, loads the icon
         * with 13-unit rounded corners and uses the default image as placeholder and on error.
         * Clicking the cell opens the game detail screen, passing the game id as a string.
         */
        protected void bindItem(final BaseViewHolder helper, final KOLGameListResponse item) {
            LinearLayout linearClick = helper.getView(R.id.linearClick);
            TextView gameName = helper.getView(R.id.textView_game_name);
            TextView gameFraction = helper.getView(R.id.textView_game_Fraction);
            TextView gameDescribe = helper.getView(R.id.textView_game_describe);
            ImageView img = helper.getView(R.id.imageView);

            gameName.setText(item.getGame_name());
            // Appending "" makes a CharSequence, so setText shows the number rather than treating
            // an int as a string resource id.
            gameFraction.setText(item.getStar_cnt() + "");
            gameDescribe.setText(item.getPublicity());

            GlideHelper.withContext(context).load(item.getGame_icon()).placeholder(R.mipmap.circle_def).error(R.mipmap.circle_def).dontAnimate().transform(new
                    RoundedCornersTransformation(context, 13))
                    .into(img);

            linearClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameDetailActivity.start(context, String.valueOf(item.getGame_id()));
                }
            });

        }

    }

}
