/*
 * Drives the wallet home tab. It shows a header with the user's avatar, name, grade icon and
 * balances, above a paged, pull-to-refresh list of grouped game subjects. Each group is drawn as a
 * grid of one, two, three or five tiles, or else as a horizontal image strip. onCreate fires two
 * banner requests whose entries and bitmaps go only to the App singleton. onViewCreated builds the
 * header and adapter, shows cached subjects, then auto-refreshes to load page 1; load-more then
 * fetches later pages through the shared currentPage. User info is refreshed by a local broadcast
 * and by EventBus events, balances reload when the tab becomes visible, and a scan result string
 * can open a transfer screen.
 */
package com.lanvinix.wallet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivex.utils.DensityUtils;
import com.welvivex.views.recyclerview.swipe.SwipeDividerDecoration;
import com.lanvinix.wallet.circle.user.SignInActivity;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.BitMapResponse;
import com.lanvinix.wallet.domain.DrawttRequestBean;
import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.domain.HomeMgcPropertyResultBean;
import com.lanvinix.wallet.domain.LuckyListReponse;
import com.lanvinix.wallet.domain.PageSizeRequest;
import com.lanvinix.wallet.grade.GradeLoader;
import com.lanvinix.wallet.event.TimeTokenEvent;
import com.lanvinix.wallet.event.UserInfoUpdateEvent;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.game.model.TopGameSubject;
import com.lanvinix.wallet.game.ui.GameSubjectActivity;
import com.lanvinix.wallet.game.ui.GameSubjectWebActivity;
import com.lanvinix.wallet.gametrade.SpaceItemDecoration;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.CacheUtil;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.model.TokenInfo;
import com.lanvinix.wallet.redpacket.RedpacketSetActivity;
import com.lanvinix.wallet.timetoken.TimeTokenActivity;
import com.lanvinix.wallet.ui.issue.TopSubjectItem;
import com.lanvinix.wallet.user.ProfileActivity;
import com.lanvinix.wallet.walfare.WalfareActivity;
import com.lanvinix.wallet.wallet.TransferActivity;
import com.lanvinix.wallet.wallet.WalletActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class TabHomeFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


    /**
     * Request code checked by onScanFailed; only a failed result arriving with this code shows the
     * scan-failure toast, and results with other codes fail silently.
     */
    private static final int REQUEST_CODE_SCAN = 1001;
    /**
     * Request code given to the app settings dialog that onPermissionsDenied shows when a
     * permission is permanently denied.
     */
    private static final int REQUEST_CODE_SETTINGS = 2001;
    /**
     * Header widgets from here down to tvTtBalance are found by hand in onViewCreated. They live
     * in a separately inflated header view, not in the layout that ButterKnife binds.
     */
    TextView tvBalance;
    ImageView ivGrade;
    ImageView ivAvatar;
    TextView tvName;
    ImageButton ibRedpacket;
    RelativeLayout llUserAvatar;
    LinearLayout llSign;
    LinearLayout llWallet;
    LinearLayout llTtIntro;
    LinearLayout llAccountDetail;
    TextView tvTtToday;
    TextView tvTtBalance;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    String userName;
    TokenInfo[] tokenInfos;


    /**
     * Created in onViewCreated over topSubjects; it also holds the header view as its first row.
     */
    TopGameSubjectAdapter subjectAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * List handed to the adapter at construction; loadCachedTopSubjects clears and refills it in
     * place before notifying the adapter.
     */
    List<TopGameSubject> topSubjects = new ArrayList<>();
    double pendingAmount = 0;
    /**
     * Page number sent by loadTopGameSubjects. Pull-to-refresh resets it to 1 and load-more
     * increments it; page 1 replaces the list and the cache, while later pages append.
     */
    private int currentPage = 1;

    /**
     * The arguments bundle is empty, so the fragment carries no parameters.
     */
    public static TabHomeFragment newInstance() {
        TabHomeFragment fragment = new TabHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Registered here and unregistered in onDestroy, so the receiver spans the fragment's
        // whole lifetime rather than only the view's.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userInfoReceiver, new IntentFilter("update_userinfo"));
        // Both banner loads start before any view exists; their results are stored only in the App
        // singleton, never shown by this fragment.
        loadBannerList();
        loadLuckyList();
    }

    /**
     * Posts a signed request with type 2. On success it stores the entries in App as lucky
     * history, then loads each entry's picture as a bitmap and publishes the growing list of
     * bitmap and id pairs as popup banners.
     */
    private void loadLuckyList() {
        DrawttRequestBean bean = new DrawttRequestBean();
        bean.setType(2);
        // The SignedRequest wraps the JSON body; its key goes to ApiCallback and its params are
        // what gets posted.
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<List<LuckyListReponse>> callback = new ApiCallback<List<LuckyListReponse>>(getActivity(), request.getKey()) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(String msg, String errorCode) {
                super.onError(msg, errorCode);
            }

            @Override
            public void onSuccess(List<LuckyListReponse> result) {
                if (result != null) {
                    Gson gson = new Gson();
                    // A JSON round trip through Gson turns the callback's result into a typed List
                    // of LuckyListReponse.
                    final List<LuckyListReponse> luckyLists = gson.fromJson(gson.toJson(result), new TypeToken<List<LuckyListReponse>>() {
                    }.getType());
                    App.getInstance().setLuckyHistory(luckyLists);
                    // 获取图片
                    final List<BitMapResponse> bitMapResponses = new ArrayList<>();
                    for (int i = 0; i < luckyLists.size(); i++) {
                        // Final copy of the loop index so that the asynchronous callback can find
                        // the id of the entry its bitmap belongs to.
                        final int y = i;
                        GlideHelper.with(getActivity()).asBitmap().dontAnimate().load(luckyLists.get(i).getPic()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                BitMapResponse response = new BitMapResponse();
                                response.setBitmap(bitmap);
                                response.setId(luckyLists.get(y).getId());
                                bitMapResponses.add(response);
                                // Republished after every image, so banners are usable before all
                                // images arrive. An entry whose image never loads never gets a
                                // callback, so it never appears in the list.
                                App.getInstance().setPopupBanners(bitMapResponses);
                            }
                        });
                    }
                }
            }
        };
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getBannerUrl(), request.getParams(), callback);
    }

    /**
     * Same flow as loadLuckyList but with a plain BaseRequestBean body. Entries go to App as the
     * lucky list and their bitmaps as the banner list.
     */
    private void loadBannerList() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(baseRequestBean));
        ApiCallback<List<LuckyListReponse>> callback = new ApiCallback<List<LuckyListReponse>>(getActivity(), request.getKey()) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(String msg, String errorCode) {
                super.onError(msg, errorCode);
            }

            @Override
            public void onSuccess(List<LuckyListReponse> result) {
                if (result != null) {
                    Gson gson = new Gson();
                    final List<LuckyListReponse> luckyLists = gson.fromJson(gson.toJson(result), new TypeToken<List<LuckyListReponse>>() {
                    }.getType());
                    App.getInstance().setLuckyList(luckyLists);
                    // 获取图片
                    final List<BitMapResponse> bitMapResponses = new ArrayList<>();
                    for (int i = 0; i < luckyLists.size(); i++) {
                        final int y = i;
                        GlideHelper.with(getActivity()).asBitmap().dontAnimate().load(luckyLists.get(i).getPic()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                BitMapResponse response = new BitMapResponse();
                                response.setBitmap(bitmap);
                                response.setId(luckyLists.get(y).getId());
                                bitMapResponses.add(response);
                                App.getInstance().setBannerList(bitMapResponses);
                            }
                        });
                    }
                }
            }
        };
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getBannerUrl(), request.getParams(), callback);
    }

    //刷新用户信息
    BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "update_userinfo":
                    refreshUserInfo();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userInfoReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so EventBus events reach this
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated without a parent so it can be added to the adapter as a header row; its
        // clickable views all report to this fragment's onClick.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_wallet, null);
        tvBalance = headerView.findViewById(R.id.tv_balance);
        ivGrade = headerView.findViewById(R.id.iv_grade);
        ivAvatar = headerView.findViewById(R.id.iv_avatar);
        tvName = headerView.findViewById(R.id.tv_name);
        ibRedpacket = headerView.findViewById(R.id.ib_redpacket);
        llUserAvatar = headerView.findViewById(R.id.ll_user_avatar);
        llSign = headerView.findViewById(R.id.ll_sign);
        llWallet = headerView.findViewById(R.id.ll_wallet);
        llTtIntro = headerView.findViewById(R.id.ll_tt_intro);
        llAccountDetail = headerView.findViewById(R.id.ll_account_detail);
        tvTtBalance = headerView.findViewById(R.id.tv_tt_balance);
        tvTtToday = headerView.findViewById(R.id.tv_tt_today);
        // All header clicks go through onClick, which picks the action by view id.
        llUserAvatar.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        tvBalance.setOnClickListener(this);
        llSign.setOnClickListener(this);
        llTtIntro.setOnClickListener(this);
        llAccountDetail.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration recyclerViewDivider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerViewDivider.setDrawable(ContextCompat.getDrawable(getActivity(), R.color.wallet_line));
        SwipeDividerDecoration dividerDecoration = new SwipeDividerDecoration(getActivity(), 1, 10, getResources().getColor(R.color.black_50));
        // Only this decoration is attached to the list, so it draws the gaps between subject rows.
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setLayoutManager(layoutManager);
        subjectAdapter = new TopGameSubjectAdapter(getActivity(), topSubjects);
        recyclerView.setAdapter(subjectAdapter);
        // Added after the adapter is set, so the header renders at position 0, ahead of every
        // subject row.
        subjectAdapter.addHeaderView(headerView);
        ibRedpacket.setOnClickListener(this);
        // The header is filled from local prefs first, then the grade image is requested, and
        // cached subjects are shown before any network data arrives.
        refreshUserInfo();
        loadGrade();
        loadCachedTopSubjects();
        // Starts the refresh; the onRefresh handler below then loads the property figures and page
        // 1 of the subjects.
        smartRefreshLayout.autoRefresh();
        // 刷新listener
        smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before loading so that the response replaces the list and rewrites the
                // cache instead of appending.
                currentPage = 1;
                loadProperty();
                loadTopGameSubjects();
            }
        });
        // 加载listener
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request, so loadTopGameSubjects sends the next page and its
                // response is appended.
                currentPage++;
                loadTopGameSubjects();
            }
        });
    }


    /**
     * Reads the nickname and avatar URL from UserPrefs. Glide shows the default avatar while
     * loading and when the load fails.
     */
    public void refreshUserInfo() {
        userName = UserPrefs.getNickname();
        tvName.setText(userName);
        String avatar = UserPrefs.getAvatar();
        GlideHelper.with(getActivity()).load(avatar).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(ivAvatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_avatar:
                // Static flag on SignInActivity, cleared before the profile screen opens; an
                // analytics event is logged as well.
                SignInActivity.needRefresh = false;
                MobclickAgent.onEvent(getActivity(), "mgc_wallet_home_head_click");
                ProfileActivity.start(getActivity());
                break;
            case R.id.ll_sign:
                SignInActivity.start(getActivity());
                break;
            case R.id.ll_tt_intro:
                // Opens the help page at a path under AppConfig.serverUrl, with a fixed title.
                HelpActivity.start(getActivity(), "帮助中心", AppConfig.serverUrl + "index.php?s=help/index");
                break;
            // The balance text and the wallet row both open the wallet screen.
            case R.id.tv_balance:
            case R.id.ll_wallet:
                WalletActivity.startWalletActivity(getActivity());
                break;
            case R.id.ll_account_detail:
                // Opens the time token screen, passing null and 2 exactly as given.
                TimeTokenActivity.start(getActivity(), null, 2);
                break;
            case R.id.ib_redpacket:
                // Logs an analytics event, then opens the red packet settings screen.
                MobclickAgent.onEvent(getActivity(), "mgc_wallet_home_red_icon_config_click");
                startActivity(new Intent(getActivity(), RedpacketSetActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the ButterKnife-bound views, recyclerView and smartRefreshLayout. The
        // null check in loadTopGameSubjects' callbacks relies on this to skip responses that
        // arrive after the view is gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nothing to do when permissions are granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(getActivity(), "没有权限访问", Toast.LENGTH_SHORT).show();
        // After a "don't ask again" denial, only the system app settings screen can grant the
        // permission. The dialog's result returns with REQUEST_CODE_SETTINGS, which
        // onActivityResult treats as a failed scan, and no toast is shown for that code.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setPositiveButton(getString(android.R.string.ok))
                    .setNegativeButton(getString(android.R.string.cancel))
                    .setRequestCode(REQUEST_CODE_SETTINGS)
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK with data counts as a failed scan. That shows a toast only when
        // the request code is REQUEST_CODE_SCAN.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                onScanFailed(requestCode);
                return;
            }
            // result_type 1 carries a decoded string and type 2 is treated as a failure. Any other
            // type, or a missing one (which reads as 0), does nothing.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                Logger.info(result);
                String[] split = null;
                try {
                    // split on a null string throws; the catch leaves split null, and the check
                    // below rejects it.
                    split = result.split("\\|");
                } catch (Exception e) {
                }
                // The string needs exactly three '|' separated fields: recipient, symbol, amount.
                // Example: "abc|XYZ|1.5" gives to "abc", symbol "XYZ", amount 1.5. "abc|XYZ|"
                // splits into only two fields, because trailing empty strings are dropped, so it
                // shows the parse-error toast.
                if (split == null || split.length != 3) {
                    ToastUtils.showShort(getActivity(), "无法正确解析");
                    return;
                }
                Intent intent = new Intent(getActivity(), TransferActivity.class);
                intent.putExtra("extra_to", split[0]);
                intent.putExtra("extra_symbol", split[1]);
                // Falls back to 0 when the third field is not a number, so the transfer screen
                // still opens with an amount of 0.
                float amount = 0;
                try {
                    amount = Float.parseFloat(split[2]);
                } catch (Exception e) {
                }
                intent.putExtra("extra_amount", amount);
                startActivity(intent);
            } else if (bundle.getInt("result_type") == 2) {
                onScanFailed(requestCode);
            }
        } else {
            onScanFailed(requestCode);
        }
    }


    /**
     * Failures under any other request code are silent.
     */
    private void onScanFailed(int requestCode) {
        if (requestCode == REQUEST_CODE_SCAN) {
            Toast.makeText(getActivity(), "扫描失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The two token figures get a " TT" suffix and the main balance is shown as is. loadProperty
     * calls this inside a try, so an exception here is swallowed.
     */
    private void showProperty(HomeMgcPropertyResultBean data) {
        tvTtBalance.setText(data.getTtProperty() + " TT");
        tvTtToday.setText(data.getTtPropertyDay() + " TT");
        tvBalance.setText(data.getProperty() + "");
    }

    /**
     * 加载等级
     */
    public void loadGrade() {
        // GradeLoader calls back asynchronously. The guard stops Glide.with from being called on a
        // destroyed activity, which Glide rejects with an exception.
        GradeLoader.load(getActivity(), new GradeLoader.GradeCallback() {
            @Override
            public void onGradeLoaded(GradeResultBean gradeResultBean) {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                com.bumptech.glide.Glide.with(getActivity())
                        .load(gradeResultBean.getPic())
                        .into(ivGrade);
            }
        });
    }


    //加载property
    public void loadProperty() {

        // Logged-out users skip the request entirely, and the header keeps whatever text it last
        // showed.
        if (!UserPrefs.isLoggedIn()) {
            return;
        }
        BaseRequestBean eosPropertyRequestBean = new BaseRequestBean();
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(eosPropertyRequestBean));
        // Only onSuccess is overridden, so errors are handled by ApiCallback's defaults; with
        // setShowToast(false) below, those defaults are told not to toast.
        ApiCallback<HomeMgcPropertyResultBean> callback = new ApiCallback<HomeMgcPropertyResultBean>(getActivity(), request.getKey()) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(HomeMgcPropertyResultBean data) {
                if (data != null) {
                    try {
                        showProperty(data);
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Progress is shown, the response is not cached and no toast is shown, as set through
        // ApiCallback's own flags.
        callback.setShowProgress(true);
        callback.setShouldCache(false);
        callback.setShowToast(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getPropertyUrl(), request.getParams(), callback);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched by hide and show don't get onResume, so becoming visible again
        // reloads the balances and grade here.
        if (!hidden) {
            loadProperty();
            loadGrade();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when the fragment's page becomes visible in a pager; it reloads the same data as
        // onHiddenChanged.
        super.setUserVisibleHint(isVisibleToUser);
        Logger.info("Home", "setUserVisibleHint");
        if (isVisibleToUser) {
            loadProperty();
            loadGrade();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.info("Home", "onResume");
    }

    /**
     * Delivered on the main thread because it updates views, and only between onCreateView and
     * onDestroyView while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoUpdateEvent userInfoEvent) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTokenEvent(TimeTokenEvent event) {
        loadProperty();
    }

    /**
     * Horizontal strip adapter used by bindSubject's default branch. Each cell is a square tile
     * whose clicks go to bindSubjectClick.
     */
    public class TopGameImageAdapter extends BaseQuickAdapter<GameSubject, BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, GameSubject item) {
            bindImage(helper, item);
        }

        public TopGameImageAdapter(Context ctx, List<GameSubject> data) {
            super(R.layout.item_top_game_image, data);
        }

        protected void bindImage(BaseViewHolder holder, final GameSubject subject) {
            // Half the screen width less a 10dp margin on each side. Example: a 1080 px screen
            // where 10dp is 30 px gives (1080 - 60) / 2 = 510 px squares.
            int topImgSize = (DensityUtils.getScreenWidth(getContext()) - 2 * DensityUtils.dip2px(getContext(), 10)) / 2; //减去左右margin 10
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.cv_1).getLayoutParams(); //取控件当前的布局参数
            params.height = topImgSize;// 控件的高
            params.width = topImgSize;// 控件的宽
            holder.getView(R.id.cv_1).setLayoutParams(params);
            GlideHelper.withContext(getContext()).load(subject.getPic()).placeholder(R.mipmap.default_image_3).error(R.mipmap.default_image_3).into((ImageView) holder.getView(R.id.iv_game_img));

            bindSubjectClick(holder.getView(R.id.iv_game_img), subject);
        }
    }

    /**
     * Multi-type adapter in which each TopGameSubject group picks its row layout by item type.
     * bindSubject sizes the tiles and fills them from the group's list.
     */
    public class TopGameSubjectAdapter extends BaseMultiItemQuickAdapter<TopGameSubject, BaseViewHolder> {
        public static final int TYPE_SINGLE = 0;//单一头图
        public static final int TYPE_TWO = 1;//2个图，均分
        public static final int TYPE_THREE = 2;//3张图
        /**
         * The four types are registered with their layouts in the constructor.
         */
        public static final int TYPE_FIVE = 3;//5张图

        public int screenWidth;
        public int itemWidthSingle;
        public int itemWidthHalf;
        public int itemWidthThreeFirst;
        public int itemWidthThreeOther;
        public int itemWidthFiveLarge;
        public int itemWidthFiveSmall;


        @Override
        protected void convert(BaseViewHolder helper, TopGameSubject item) {
            bindSubject(helper, item);
        }

        public TopGameSubjectAdapter(Context ctx, List<TopGameSubject> data) {
            super(data);
            addItemType(TYPE_SINGLE, R.layout.item_top_subject_single);
            addItemType(TYPE_TWO, R.layout.item_top_subject_two);
            addItemType(TYPE_THREE, R.layout.item_top_subject_three);
            addItemType(TYPE_FIVE, R.layout.item_top_subject_five);
            // Tile widths are computed once from the screen width less 10dp per side. Example: at
            // 1080 px with 10dp = 30 px, single is 1020, half 510, three-first 680, three-other
            // 340, five-large 612 and five-small 408. Each large and small pair adds up to the
            // full inner width of 1020.
            screenWidth = DensityUtils.getScreenWidth(getContext());
            itemWidthSingle = screenWidth - 2 * DensityUtils.dip2px(getContext(), 10);
            itemWidthHalf = (screenWidth - 2 * DensityUtils.dip2px(getContext(), 10)) / 2;
            itemWidthThreeFirst = (2 * screenWidth - 4 * DensityUtils.dip2px(getContext(), 10)) / 3;
            itemWidthThreeOther = (screenWidth - 2 * DensityUtils.dip2px(getContext(), 10)) / 3;
            itemWidthFiveLarge = (3 * screenWidth - 6 * DensityUtils.dip2px(getContext(), 10)) / 5;
            itemWidthFiveSmall = (2 * screenWidth - 4 * DensityUtils.dip2px(getContext(), 10)) / 5;
        }

        protected void bindSubject(BaseViewHolder holder, final TopGameSubject subject) {

            // Every slot is sized even when the group has fewer items than slots; setIssue is only
            // called for items that exist.
            switch (holder.getItemViewType()) {
                case TYPE_SINGLE:
                    // Each case copies the group's template id onto those of its items that are
                    // present, then binds them. Slots without an entry are only sized.
                    if (subject.getList().size() > 0)
                        subject.getList().get(0).setTemplate_id(subject.getTemplate_id());
                    TopSubjectItem subject_1 = holder.getView(R.id.subject_1);
                    subject_1.setSize(itemWidthSingle, itemWidthSingle);
                    if (subject.getList().size() > 0) {
                        subject_1.setIssue(subject.getList().get(0));
                    }
                    break;
                case TYPE_TWO:
                    if (subject.getList().size() > 0)
                        subject.getList().get(0).setTemplate_id(subject.getTemplate_id());
                    if (subject.getList().size() > 1)
                        subject.getList().get(1).setTemplate_id(subject.getTemplate_id());
                    TopSubjectItem subject_2_1 = holder.getView(R.id.subject_1);
                    subject_2_1.setSize(itemWidthHalf, itemWidthHalf);
                    if (subject.getList().size() > 0) {
                        subject_2_1.setIssue(subject.getList().get(0));
                    }
                    TopSubjectItem subject_2_2 = holder.getView(R.id.subject_2);
                    subject_2_2.setSize(itemWidthHalf, itemWidthHalf);
                    if (subject.getList().size() > 1) {
                        subject_2_2.setIssue(subject.getList().get(1));
                    }
                    break;
                case TYPE_THREE:
                    if (subject.getList().size() > 0)
                        subject.getList().get(0).setTemplate_id(subject.getTemplate_id());
                    if (subject.getList().size() > 1)
                        subject.getList().get(1).setTemplate_id(subject.getTemplate_id());
                    if (subject.getList().size() > 2)
                        subject.getList().get(2).setTemplate_id(subject.getTemplate_id());

                    TopSubjectItem subject_3_1 = holder.getView(R.id.subject_1);
                    subject_3_1.setSize(itemWidthThreeFirst, itemWidthThreeFirst);
                    if (subject.getList().size() > 0) {
                        subject_3_1.setIssue(subject.getList().get(0));
                    }
                    TopSubjectItem subject_3_2 = holder.getView(R.id.subject_2);
                    TopSubjectItem subject_3_3 = holder.getView(R.id.subject_3);
                    subject_3_2.setSize(itemWidthThreeOther, itemWidthThreeOther);
                    if (subject.getList().size() > 1) {
                        subject_3_2.setIssue(subject.getList().get(1));
                    }
                    subject_3_3.setSize(itemWidthThreeOther, itemWidthThreeOther);
                    if (subject.getList().size() > 2) {
                        subject_3_3.setIssue(subject.getList().get(2));
                    }
                    break;
                case TYPE_FIVE:

                    // The five-tile layout uses three small squares (2/5 of the inner width) and
                    // two large ones (3/5). For example 408 + 612 = 1020.
                    TopSubjectItem subject_5_1 = holder.getView(R.id.subject_1);
                    TopSubjectItem subject_5_2 = holder.getView(R.id.subject_2);
                    TopSubjectItem subject_5_3 = holder.getView(R.id.subject_3);
                    TopSubjectItem subject_5_4 = holder.getView(R.id.subject_4);
                    TopSubjectItem subject_5_5 = holder.getView(R.id.subject_5);

                    subject_5_1.setSize(itemWidthFiveSmall, itemWidthFiveSmall);
                    subject_5_2.setSize(itemWidthFiveSmall, itemWidthFiveSmall);
                    subject_5_3.setSize(itemWidthFiveSmall, itemWidthFiveSmall);
                    subject_5_4.setSize(itemWidthFiveLarge, itemWidthFiveLarge);
                    subject_5_5.setSize(itemWidthFiveLarge, itemWidthFiveLarge);
                    if (subject.getList().size() > 0) {
                        subject_5_1.setIssue(subject.getList().get(0));
                    }
                    if (subject.getList().size() > 1) {
                        subject_5_2.setIssue(subject.getList().get(1));
                    }
                    if (subject.getList().size() > 2) {
                        subject_5_3.setIssue(subject.getList().get(2));
                    }
                    if (subject.getList().size() > 3) {
                        subject_5_4.setIssue(subject.getList().get(3));
                    }
                    if (subject.getList().size() > 4) {
                        subject_5_5.setIssue(subject.getList().get(4));
                    }
                    break;
                default:
                    // Any other type gets a horizontal RecyclerView holding a TopGameImageAdapter
                    // over the group's items. A new adapter is created on every bind.
                    LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    manager.setReverseLayout(false);
                    manager.setAutoMeasureEnabled(true);
                    RecyclerView recyclerView = holder.getView(R.id.recycler_view);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setFocusable(false);
                    recyclerView.setAdapter(new TopGameImageAdapter(mContext, subject.getList()));
                    // A recycled holder keeps its decorations, so the spacing decoration (half of
                    // 10dp) is added only on the first bind; adding it again would stack the gaps.
                    if (recyclerView.getItemDecorationCount() == 0)
                        // 设置间隙
                        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getContext(), 10) / 2, false));
                    break;
            }
        }
    }

    /**
     * Function id 1 or 3 opens the game subject screen, 2 opens the welfare screen and 4 opens the
     * web subject screen; any other id makes the tap do nothing.
     */
    private void bindSubjectClick(View view, final GameSubject subject) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subject.getFunction_id() == 1 || subject.getFunction_id() == 3) {
                    GameSubjectActivity.start(getActivity(), subject);
                } else if (subject.getFunction_id() == 2) {
                    WalfareActivity.start(getActivity());
                } else if (subject.getFunction_id() == 4) {
                    GameSubjectWebActivity.start(getActivity(), subject);
                }
            }
        });
    }

    /**
     * Shows the list saved by page 1 before the network answers. A null or empty cache leaves the
     * list untouched, and any exception is printed and ignored.
     */
    private void loadCachedTopSubjects() {
        List<TopGameSubject> topGameSubjects = new ArrayList<>();
        try {
            topGameSubjects = CacheUtil.load(getActivity());

            if (topGameSubjects != null && topGameSubjects.size() > 0) {
                this.topSubjects.clear();
                this.topSubjects.addAll(topGameSubjects);
                subjectAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取活动
     */
    public void loadTopGameSubjects() {
        // When logged out, both the refresh and load-more indicators are closed, so the spinner
        // started by autoRefresh stops.
        if (!UserPrefs.isLoggedIn()) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        PageSizeRequest pageSizeRequest = new PageSizeRequest();
        pageSizeRequest.setPage(currentPage);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(pageSizeRequest));
        ApiCallback<List<TopGameSubject>> callback = new ApiCallback<List<TopGameSubject>>(getActivity(), request.getKey()) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(List<TopGameSubject> data) {
                // The response can arrive after onDestroyView has unbound the views. A null
                // refresh layout means the view is gone, so nothing is touched.
                if (smartRefreshLayout == null) {
                    return;
                }
                if (data != null) {
                    Gson gson = new Gson();
                    String jsonData = gson.toJson(data);
                    // The JSON round trip gives a typed list, and jsonData is also the exact text
                    // page 1 stores in the cache.
                    List<TopGameSubject> topGameSubjects = gson.fromJson(jsonData, new TypeToken<List<TopGameSubject>>() {
                    }.getType());
                    // An empty page closes both indicators and disables further load-more.
                    if (topGameSubjects == null || topGameSubjects.size() == 0) {
                        smartRefreshLayout.finishRefresh(0);
                        smartRefreshLayout.finishLoadMore(0);
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    if (currentPage == 1) {
                        // Page 1 saves the raw JSON for loadCachedTopSubjects, replaces the
                        // adapter data and turns load-more back on.
                        CacheUtil.save(getContext(), jsonData, "top_game_issue");
                        subjectAdapter.setNewData(topGameSubjects);
                        smartRefreshLayout.finishRefresh(0);
                        smartRefreshLayout.setNoMoreData(false);
                    } else {
                        subjectAdapter.addData(topGameSubjects);
                        smartRefreshLayout.finishLoadMore(0);
                        // A later page with fewer than 10 items is taken as the last one. For
                        // example, 7 items ends load-more, while exactly 10 lets another page be
                        // requested.
                        if (topGameSubjects.size() < 10) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // Null data marks no more data only when nothing is listed at all, then closes
                    // both indicators.
                    if (subjectAdapter.getData() != null && subjectAdapter.getData().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);
                    }
                    smartRefreshLayout.finishRefresh(0);
                    smartRefreshLayout.finishLoadMore(0);
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onError(String errorMessage, String errorCode) {
                super.onError(errorMessage, errorCode);
                // Same null check as onSuccess, because errors can also arrive after the view is
                // destroyed.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        };
        callback.setShowProgress(true);
        callback.setShouldCache(false);
        callback.setShowToast(false);
        // Posts to the top-subject URL from ApiUrls with the suffix appended; the page number
        // travels in the signed params.
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getTopSubjectUrl() + "_new", request.getParams(), callback);
    }

}
