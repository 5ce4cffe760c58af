/*
 * Shows the wallet home tab: a header with the user's name, avatar, grade badge and balances,
 * above a pull-to-refresh list of subject cards laid out as one-, two-, three- or five-tile grids
 * or as horizontal image strips. The header is inflated on its own and attached to the list
 * adapter, so header and cards scroll in one RecyclerView. Data comes from signed POST requests.
 * At creation a banner list is fetched and its images are handed to the App instance. Each refresh
 * reloads the balances and page 1 of the subjects, and load-more appends later pages to the same
 * list. Cached subjects fill the list before the first reply, and broadcasts, EventBus events and
 * visibility changes re-run the user info, balance and grade loaders.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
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
import com.lanvinix.wallet.circle.user.SignInActivity;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.BitMapResponse;
import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.domain.HomeMgcPropertyResultBean;
import com.lanvinix.wallet.domain.LuckyListReponse;
import com.lanvinix.wallet.domain.PageSizeRequest;
import com.lanvinix.wallet.gametrade.SpaceItemDecoration;
import com.lanvinix.wallet.grade.GradeLoader;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.event.TimeTokenEvent;
import com.lanvinix.wallet.event.UserInfoUpdateEvent;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.game.model.TopGameSubject;
import com.lanvinix.wallet.game.ui.GameSubjectActivity;
import com.lanvinix.wallet.game.ui.GameSubjectWebActivity;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.util.CacheUtil;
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

public class TabHomeFragmentBk extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code that showScanError checks; a result arriving with any other code fails without
     * a toast.
     */
    private static final int REQUEST_SCAN = 1001;
    /**
     * Passed to the settings dialog, so its result reaches onActivityResult with this code and is
     * ignored by showScanError.
     */
    private static final int REQUEST_SETTINGS = 2001;

    /**
     * The header fields below are found in the separately inflated header layout, not in the
     * fragment's own view, so they stay null until onViewCreated runs.
     */
    TextView balanceView;
    ImageView gradeView;
    ImageView avatarView;
    TextView nameView;
    ImageButton redpacketButton;
    RelativeLayout userAvatarLayout;
    LinearLayout signLayout;
    LinearLayout walletLayout;
    LinearLayout ttIntroLayout;
    LinearLayout accountDetailLayout;
    TextView ttBalanceView;
    TextView ttTodayView;
    Unbinder unbinder;

    String nickname;
    /**
     * One-based page index sent with each subject request; refresh resets it to 1 and load-more
     * increments it before requesting.
     */
    private int page = 1;

    TokenInfo[] tokens;
    TopGameSubjectAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * The same list object is passed to the adapter's constructor, so filling it in
     * loadCachedSubjects and then notifying the adapter updates the rows shown.
     */
    List<TopGameSubject> subjects = new ArrayList<>();
    double amount = 0;
    /**
     * Registered in onCreate for the single action it switches on, so only "update_userinfo"
     * broadcasts reach refreshUserInfo.
     */
    BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "update_userinfo":
                    refreshUserInfo();
            }
        }
    };

    public TabHomeFragmentBk() {
    }

    /**
     * Arguments are set to an empty Bundle; nothing is read from them.
     */
    public static TabHomeFragmentBk newInstance() {
        TabHomeFragmentBk fragment = new TabHomeFragmentBk();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Registered here and unregistered in onDestroy, so the receiver lives for the fragment's
        // whole life rather than only while its view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userInfoReceiver,
                new IntentFilter("update_userinfo"));
        // Starts before any view exists; the callback only writes to the App instance and never
        // touches this fragment's views.
        loadLuckyList();
    }

    private void loadLuckyList() {
        BaseRequestBean requestBean = new BaseRequestBean();
        String json = GsonUtils.getGson().toJson(requestBean);
        SignedRequest signedRequest = new SignedRequest(json);
        ApiCallback<List<LuckyListReponse>> apiCallback = new ApiCallback<List<LuckyListReponse>>(getActivity(),
                signedRequest.getAuthKey()) {
            @Override
            public void onSuccess(final List<LuckyListReponse> resultBeanList) {
                if (resultBeanList != null) {

                    // Re-serializing and parsing with an explicit TypeToken makes Gson build the
                    // elements as LuckyListReponse, whatever object types the callback delivered.
                    Gson gson = new Gson();
                    String jsons = gson.toJson(resultBeanList);
                    final List<LuckyListReponse> successAdvertBeanList = gson.fromJson(jsons,
                            new TypeToken<List<LuckyListReponse>>() {
                            }.getType());
                    App.getInstance().setLuckyList(successAdvertBeanList);
                    // One list is shared by every image load below; entries are appended in the
                    // order the downloads finish, which need not match the order of the response.
                    final List<BitMapResponse> bitmapList = new ArrayList<>();
                    for (int i = 0; i < successAdvertBeanList.size(); i++) {
                        // The loop index is copied to a final local so the anonymous target can
                        // read the matching entry's id when its bitmap arrives.
                        final int index = i;
                        GlideHelper.with(getActivity())
                                .asBitmap().dontAnimate()
                                .load(successAdvertBeanList.get(i).getPic())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        BitMapResponse bitMapResponse = new BitMapResponse();
                                        bitMapResponse.setBitmap(resource);
                                        bitMapResponse.setId(successAdvertBeanList.get(index).getId());
                                        bitmapList.add(bitMapResponse);
                                        // The whole list is stored again after each bitmap, so the
                                        // App instance holds every image loaded so far, growing
                                        // from 1 up to the response size.
                                        App.getInstance().setBannerList(bitmapList);
                                    }
                                });
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String strMsg, String errorNo) {
                super.onFailure(strMsg, errorNo);
            }
        };
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.luckyListUrl(), signedRequest.getParams(), apiCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving it out would keep the receiver, and
        // with it this fragment, reachable after destruction.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userInfoReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_home, container, false);
        // Binds recyclerView and smartRefreshLayout; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Registration here pairs with unregistration in onDestroyView, so events are delivered
        // only while the view exists and the header fields are usable.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inflated with no parent because the adapter adds it as a header row.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_wallet, null);
        balanceView = headerView.findViewById(R.id.tv_balance);
        gradeView = headerView.findViewById(R.id.iv_grade);
        avatarView = headerView.findViewById(R.id.iv_avatar);
        nameView = headerView.findViewById(R.id.tv_name);
        redpacketButton = headerView.findViewById(R.id.ib_redpacket);
        userAvatarLayout = headerView.findViewById(R.id.ll_user_avatar);
        signLayout = headerView.findViewById(R.id.ll_sign);
        walletLayout = headerView.findViewById(R.id.ll_wallet);
        ttIntroLayout = headerView.findViewById(R.id.ll_tt_intro);
        accountDetailLayout = headerView.findViewById(R.id.ll_account_detail);

        ttBalanceView = headerView.findViewById(R.id.tv_tt_balance);
        ttTodayView = headerView.findViewById(R.id.tv_tt_today);

        userAvatarLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        balanceView.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        ttIntroLayout.setOnClickListener(this);
        accountDetailLayout.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 分割线

        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.color.wallet_line));
        recyclerView.addItemDecoration(new com.welvivex.views.recyclerview.swipe.SwipeDividerDecoration(getActivity(), 1, 10, getResources().getColor(R.color.black_50)));
        recyclerView.setLayoutManager(layoutManager);

        // The adapter must exist before loadCachedSubjects and the refresh listeners run, since
        // both notify or replace its data.
        adapter = new TopGameSubjectAdapter(getActivity(), subjects);
        recyclerView.setAdapter(adapter);
        // Adding the header makes it the first row, ahead of every subject card.
        adapter.addHeaderView(headerView);

        redpacketButton.setOnClickListener(this);


        // The header fields are assigned above, so these loaders can fill the name, avatar and
        // grade views straight away.
        refreshUserInfo();
        loadGrade();

        loadCachedSubjects();

        //  加载问题
        smartRefreshLayout.autoRefresh();
        // 刷新
        smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //刷新问题
                page = 1;
                // A pull-to-refresh reloads the header balances as well as the first page of
                // subjects; load-more below fetches subjects only.
                loadHomeProperty();
                loadTopSubjects();

            }
        });
        // 加载更多
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request, so with page at 1 the next call asks
                // for page 2.
                page = page + 1;
                loadTopSubjects();
            }
        });

    }


    /**
     * Reads name and avatar from the stored preferences; if the avatar URL fails to load, the
     * default avatar image is shown instead.
     */
    public void refreshUserInfo() {
        nickname = UserPrefs.getNickname();

        nameView.setText(nickname);
        String headUrl = UserPrefs.getAvatar();
        GlideHelper.with(getActivity())
                .load(headUrl)
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(avatarView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user_avatar:
                MobclickAgent.onEvent(getActivity(), "mgc_wallet_home_head_click");
                ProfileActivity.start(getActivity());
                break;
            // Tapping either the wallet block or the balance text opens the same wallet screen.
            case R.id.ll_wallet:
            case R.id.tv_balance:
                WalletActivity.startWalletActivity(getActivity());
                break;
            case R.id.ll_sign:
                SignInActivity.start(getActivity());
                break;
            case R.id.ll_tt_intro:
                // The help page address is the configured server URL with this query path
                // appended.
                HelpActivity.start(getActivity(), "帮助中心",
                        AppConfig.serverUrl + "index.php?s=help/index");
                break;
            case R.id.ll_account_detail:
                // Opens the token screen with no token selected.
                TimeTokenActivity.start(getActivity(), (TokenInfo) null, 2);
                break;
            case R.id.ib_redpacket:
                MobclickAgent.onEvent(getActivity(), "mgc_wallet_home_red_icon_config_click");
                startActivity(new Intent(getActivity(), RedpacketSetActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; after this the bound fields are
        // null, which the subject callbacks check for.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The toast appears on every denial; the settings dialog follows only when some permission
        // was denied permanently.
        Toast.makeText(getActivity(), "没有权限访问", Toast.LENGTH_SHORT).show();
        // show a dialog that leads the user to the app settings
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setPositiveButton(getString(android.R.string.ok))
                    .setNegativeButton(getString(android.R.string.cancel))
                    .setRequestCode(REQUEST_SETTINGS)
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing data counts as a failed scan; for request codes other than
        // REQUEST_SCAN nothing is shown.
        if (resultCode != Activity.RESULT_OK || data == null) {
            showScanError(requestCode);
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            showScanError(requestCode);
            return;
        }

        // Type 1 carries a text payload to parse; type 2 is a failure, and any other type is
        // dropped without feedback.
        if (bundle.getInt("result_type") == 1) {
            String result = bundle.getString("result_string");
            Logger.info(result);
            // format: to|symbol|amount
            String[] results = null;
            try {
                // A null result string throws here; catching it leaves results null, which the
                // length check below turns into the parse-error toast.
                results = result.split("\\|");
            } catch (Exception e) {
            }
            // Example: "addr|SYM|2.5" splits into three parts and proceeds; "addr|SYM|" splits
            // into only two because String.split drops trailing empty strings, so it is rejected.
            if (results == null || results.length != 3) {
                ToastUtils.showShort(getActivity(), "无法正确解析");
                return;
            }
            Intent intent = new Intent(getActivity(), TransferActivity.class);
            intent.putExtra("extra_to", results[0]);
            intent.putExtra("extra_symbol", results[1]);
            float amount = 0;
            // An amount that cannot be parsed, such as "abc", leaves the amount at 0 and the
            // transfer screen still opens.
            try {
                amount = Float.parseFloat(results[2]);
            } catch (Exception e) {
            }
            intent.putExtra("extra_amount", amount);
            startActivity(intent);

        } else if (bundle.getInt("result_type") == 2) {
            showScanError(requestCode);
        }
    }

    private void showScanError(int requestCode) {
        if (requestCode == REQUEST_SCAN)
            Toast.makeText(getActivity(), "扫描失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both time-token values get a " TT" suffix, while the main balance is shown as the bare value
     * converted to a string.
     */
    private void showProperty(HomeMgcPropertyResultBean propertyResultBean) {
        ttBalanceView.setText(propertyResultBean.getTtProperty() + " TT");
        ttTodayView.setText(propertyResultBean.getTtPropertyDay() + " TT");
        balanceView.setText(propertyResultBean.getProperty() + "");
    }

    /**
     * Chooses one of four item layouts from each subject's view type and sizes the tiles inside it
     * to fit the screen width.
     */
    public class TopGameSubjectAdapter extends BaseMultiItemQuickAdapter<TopGameSubject, BaseViewHolder> {
        public static final int TYPE_SINGLE = 0;
        public static final int TYPE_TWO = 1;
        public static final int TYPE_THREE = 2;
        public static final int TYPE_FIVE = 3;

        public TopGameSubjectAdapter(Context context, List<TopGameSubject> data) {
            // Each type constant below is mapped to its own item layout; convert then sizes and
            // fills the tiles by type.
            super(data);
            addItemType(TYPE_SINGLE, R.layout.item_top_subject_single);
            addItemType(TYPE_TWO, R.layout.item_top_subject_two);
            addItemType(TYPE_THREE, R.layout.item_top_subject_three);
            addItemType(TYPE_FIVE, R.layout.item_top_subject_five);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, TopGameSubject s) {
            bindSubject(baseViewHolder, s);
        }


        /**
         * Tile sizes are recomputed from the current screen width on every bind, with a 10dp
         * margin converted to pixels subtracted on each side.
         */
        protected void bindSubject(BaseViewHolder holder, TopGameSubject subject) {
            int screenWidth = com.welvivex.utils.DensityUtils.getScreenWidth(getContext());
            switch (holder.getItemViewType()) {
                case TYPE_SINGLE:
                    // 标记类型
                    if (subject.getList().size() > 0)
                        subject.getList().get(0).setTemplate_id(subject.getTemplate_id());
                    // Example: with a 1080px screen and 10dp equal to 30px, the single tile is
                    // 1080 - 60 = 1020px square. An empty entry list leaves the tile sized but
                    // without an issue.
                    int subject1Width = screenWidth - com.welvivex.utils.DensityUtils.dip2px(getContext(), 10) * 2;

                    TopSubjectItem item1 = ((TopSubjectItem) holder.getView(R.id.subject_1));
                    item1.setSize(subject1Width, subject1Width);
                    if (subject.getList().size() > 0) {
                        item1.setIssue(subject.getList().get(0));
                    }
                    break;
                case TYPE_TWO:
                    // Slots without an entry are only sized. Each tile is half of the same inner
                    // width: (1080 - 60) / 2 = 510.
                    if (subject.getList().size() > 0)
                        subject.getList().get(0).setTemplate_id(subject.getTemplate_id());
                    if (subject.getList().size() > 1)
                        subject.getList().get(1).setTemplate_id(subject.getTemplate_id());

                    int subject2Width = (screenWidth - com.welvivex.utils.DensityUtils.dip2px(getContext(), 10) * 2) / 2;
                    TopSubjectItem item21 = holder.getView(R.id.subject_1);
                    item21.setSize(subject2Width, subject2Width);
                    if (subject.getList().size() > 0) {
                        item21.setIssue(subject.getList().get(0));
                    }
                    TopSubjectItem item22 = holder.getView(R.id.subject_2);
                    item22.setSize(subject2Width, subject2Width);
                    if (subject.getList().size() > 1) {
                        item22.setIssue(subject.getList().get(1));
                    }
                    break;
                case TYPE_THREE:
                    // Slots without an entry are only sized. The first tile is two thirds of the
                    // inner width and the other two are one third: (2160 - 120) / 3 = 680 and
                    // (1080 - 60) / 3 = 340.
                    if (subject.getList().size() > 0)
                        subject.getList().get(0).setTemplate_id(subject.getTemplate_id());
                    if (subject.getList().size() > 1)
                        subject.getList().get(1).setTemplate_id(subject.getTemplate_id());
                    if (subject.getList().size() > 2)
                        subject.getList().get(2).setTemplate_id(subject.getTemplate_id());
                    int subject3Width_1 = (screenWidth * 2 - com.welvivex.utils.DensityUtils.dip2px(getContext(), 10) * 4) / 3;
                    int subject3Width_2 = (screenWidth - com.welvivex.utils.DensityUtils.dip2px(getContext(), 10) * 2) / 3;
                    TopSubjectItem item31 = holder.getView(R.id.subject_1);
                    item31.setSize(subject3Width_1, subject3Width_1);
                    TopSubjectItem item32 = holder.getView(R.id.subject_2);
                    TopSubjectItem item33 = holder.getView(R.id.subject_3);
                    if (subject.getList().size() > 0) {
                        item31.setIssue(subject.getList().get(0));
                    }
                    item32.setSize(subject3Width_2, subject3Width_2);
                    if (subject.getList().size() > 1) {
                        item32.setIssue(subject.getList().get(1));
                    }
                    item33.setSize(subject3Width_2, subject3Width_2);
                    if (subject.getList().size() > 2) {
                        item33.setIssue(subject.getList().get(2));
                    }
                    break;
                case TYPE_FIVE:
                    // Example with 1080px width and 30px margins: (3240 - 180) / 5 = 612 for the
                    // large tiles and (2160 - 120) / 5 = 408 for the small ones.
                    int subject5Width_1 = (screenWidth * 3 - com.welvivex.utils.DensityUtils.dip2px(getContext(), 10) * 6) / 5;
                    int subject5Width_2 = (screenWidth * 2 - com.welvivex.utils.DensityUtils.dip2px(getContext(), 10) * 4) / 5;
                    TopSubjectItem item51 = holder.getView(R.id.subject_1);
                    TopSubjectItem item52 = holder.getView(R.id.subject_2);
                    TopSubjectItem item53 = holder.getView(R.id.subject_3);
                    TopSubjectItem item54 = holder.getView(R.id.subject_4);
                    TopSubjectItem item55 = holder.getView(R.id.subject_5);
                    // The first three tiles take the smaller size and the last two the larger;
                    // entries are filled by position, and slots beyond the list size are only
                    // sized.
                    item51.setSize(subject5Width_2, subject5Width_2);
                    item52.setSize(subject5Width_2, subject5Width_2);
                    item53.setSize(subject5Width_2, subject5Width_2);
                    item54.setSize(subject5Width_1, subject5Width_1);
                    item55.setSize(subject5Width_1, subject5Width_1);
                    if (subject.getList().size() > 0) {
                        item51.setIssue(subject.getList().get(0));
                    }
                    if (subject.getList().size() > 1) {
                        item52.setIssue(subject.getList().get(1));
                    }
                    if (subject.getList().size() > 2) {
                        item53.setIssue(subject.getList().get(2));
                    }
                    if (subject.getList().size() > 3) {
                        item54.setIssue(subject.getList().get(3));
                    }
                    if (subject.getList().size() > 4) {
                        item55.setIssue(subject.getList().get(4));
                    }
                    break;
                default:
                    // Any other view type is shown as a horizontal strip; its item layout must
                    // contain a recycler_view, and the subject's entries feed a
                    // TopGameImageAdapter.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    layoutManager.setReverseLayout(false);
                    layoutManager.setAutoMeasureEnabled(true);
                    RecyclerView recyclerView = holder.getView(R.id.recycler_view);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setFocusable(false);

                    recyclerView.setAdapter(new TopGameImageAdapter(mContext, subject.getList()));
                    // Holders are reused and bound again, so the spacing decoration is added only
                    // on the first bind; adding it each time would stack the spacing.
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new SpaceItemDecoration(com.welvivex.utils.DensityUtils.dip2px(getContext(), 10) / 2, false));
                    }
                    break;
            }

        }

    }


    /**
     * Fills the horizontal strips: each entry becomes a square image card that opens the matching
     * screen when tapped.
     */
    public class TopGameImageAdapter extends BaseQuickAdapter<GameSubject, BaseViewHolder> {


        public TopGameImageAdapter(Context context, List<GameSubject> data) {
            super(R.layout.item_top_game_image, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GameSubject s) {
            bindImage(baseViewHolder, s);
        }

        protected void bindImage(BaseViewHolder holder, final GameSubject subject) {
            // Example: a 1080px screen with 30px margins gives (1080 - 60) / 2 = 510px, so about
            // two cards are visible across.
            int width = (com.welvivex.utils.DensityUtils.getScreenWidth(getContext()) - com.welvivex.utils.DensityUtils.dip2px(getContext(), 10) * 2) / 2;
            // square card of half the usable width
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.getView(R.id.cv_1).getLayoutParams();
            linearParams.height = width;
            linearParams.width = width;
            // The modified params are set back on the card so its new size takes effect.
            holder.getView(R.id.cv_1).setLayoutParams(linearParams);
            GlideHelper.withContext(getContext())
                    .load(subject.getPic())
                    .placeholder(R.mipmap.default_image_3)
                    .error(R.mipmap.default_image_3)
                    .into((ImageView) holder.getView(R.id.iv_game_img));

            // The listener goes on the image, not on the card around it.
            bindSubjectClick(holder.getView(R.id.iv_game_img), subject);
        }


    }

    /**
     * Routes a tap by function id: 1 and 3 open the subject screen, 2 the welfare screen, 4 the
     * web subject screen, and any other id does nothing.
     */
    private void bindSubjectClick(View view, final GameSubject subject) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subject.getFunction_id() == 1) {
                    GameSubjectActivity.start(getActivity(), subject);
                } else if (subject.getFunction_id() == 3) {
                    GameSubjectActivity.start(getActivity(), subject);
                } else if (subject.getFunction_id() == 2) {
                    WalfareActivity.start(getActivity());
                } else if (subject.getFunction_id() == 4) {
                    GameSubjectWebActivity.start(getActivity(), subject);
                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Covers show/hide switching of tabs, reloading balances and grade each time the tab
        // becomes visible again.
        if (!hidden) {
            loadHomeProperty();
            loadGrade();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.info("Home", "setUserVisibleHint");
        if (isVisibleToUser) {
            loadHomeProperty();
            loadGrade();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("Home", "onResume");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoUpdateEvent user) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTokenEvent(TimeTokenEvent event) {
        loadHomeProperty();
    }

    public void loadGrade() {
        GradeLoader.load(getActivity(), new GradeLoader.GradeCallback() {
            @Override
            public void onGradeLoaded(GradeResultBean responseStr) {
                // The reply may come after the activity is gone or before the header is built, so
                // the badge loads only while the activity is alive and the view exists.
                if (getActivity() != null && !getActivity().isDestroyed() && gradeView != null)
                    com.bumptech.glide.Glide.with(getActivity()).load(responseStr.getPic()).into(gradeView);
            }
        });
    }

    public void loadHomeProperty() {
        // Logged-out users get no request, and the balances keep whatever they last showed.
        if (!UserPrefs.isLoggedIn()) return;
        BaseRequestBean requestBean = new BaseRequestBean();
        String json = GsonUtils.getGson().toJson(requestBean);
        SignedRequest signedRequest = new SignedRequest(json);
        ApiCallback<HomeMgcPropertyResultBean> apiCallback = new ApiCallback<HomeMgcPropertyResultBean>(getActivity(),
                signedRequest.getAuthKey()) {
            @Override
            public void onSuccess(HomeMgcPropertyResultBean responseStr) {
                if (responseStr != null) {
                    try {
                        // Any exception from filling the header is caught and dropped, so a failed
                        // update leaves the old values on screen.
                        showProperty(responseStr);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        // Runs in the background: no loading indicator and no error toast on failure.
        apiCallback.setSilent(true);
        apiCallback.setShowLoading(false);
        apiCallback.setShowErrorToast(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.homePropertyUrl(), signedRequest.getParams(), apiCallback);
    }

    public void loadTopSubjects() {
        // Both indicators are closed even for a logged-out user; otherwise the auto-refresh
        // started in onViewCreated would keep spinning.
        if (!UserPrefs.isLoggedIn()) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        PageSizeRequest request = new PageSizeRequest();
        request.setPage(page);
        String json = GsonUtils.getGson().toJson(request);
        SignedRequest signedRequest = new SignedRequest(json);
        ApiCallback<List<TopGameSubject>> apiCallback = new ApiCallback<List<TopGameSubject>>(getActivity(),
                signedRequest.getAuthKey()) {
            @Override
            public void onSuccess(List<TopGameSubject> responseStr) {
                // A reply that arrives after onDestroyView finds the unbound field null and is
                // ignored.
                if (smartRefreshLayout == null) return;
                if (responseStr != null) {
                    Gson gson = new Gson();
                    String string = gson.toJson(responseStr);
                    List<TopGameSubject> list = gson.fromJson(string, new TypeToken<List<TopGameSubject>>() {
                    }.getType());

                    // An empty page ends both indicators and marks the list as fully loaded.
                    if (list == null || list.size() == 0) {
                        smartRefreshLayout.finishRefresh(0);
                        smartRefreshLayout.finishLoadMore(0);
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {

                        if (page == 1) {
                            // Only the first page is cached, as the re-serialized JSON, and it
                            // replaces the list rather than appending to it; clearing the no-more
                            // flag lets load-more work again after a refresh.
                            CacheUtil.save(getContext(), string, "top_game_issue");
                            adapter.setNewData(list);
                            smartRefreshLayout.finishRefresh(0);
                            smartRefreshLayout.setNoMoreData(false);
                        } else {
                            adapter.addData(list);
                            smartRefreshLayout.finishLoadMore(0);
                            // A short page means the end: for example, 7 items on page 3 stops
                            // further load-more, while 10 items allows another request.
                            if (list.size() < 10) smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A null reply on an empty list also blocks load-more; in every case both
                    // indicators are closed.
                    if (adapter.getData() != null && adapter.getData().size() == 0) {
                        smartRefreshLayout.setNoMoreData(true);
                    }
                    smartRefreshLayout.finishRefresh(0);
                    smartRefreshLayout.finishLoadMore(0);
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }


            @Override
            public void onFailure(String strMsg, String errorNo) {
                super.onFailure(strMsg, errorNo);
                // Closing the indicators here keeps a failed request from leaving the spinner
                // running; it also blocks further load-more until the next refresh clears the
                // flag.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        apiCallback.setSilent(true);
        apiCallback.setShowLoading(false);
        apiCallback.setShowErrorToast(false);
        // The subject address used here is the base URL with "_new" appended.
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.topGameSubjectUrl() + "_new", signedRequest.getParams(), apiCallback);
    }


    private void loadCachedSubjects() {

        List<TopGameSubject> list = new ArrayList<>();
        try {
            // The unchecked cast assumes the cache holds a list of subjects; a wrong type or any
            // read failure is caught and only printed, leaving the list unchanged.
            list = (List<TopGameSubject>) CacheUtil.load(getActivity());
            // An empty or missing cache leaves the list untouched, so the first network page is
            // what fills it.
            if (list != null && list.size() > 0) {
                subjects.clear();
                subjects.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
