/*
 * Shows a list of welfare entries fetched by a signed POST, and routes a tap on an entry, by its
 * id, to another screen or to a face-verification flow. onCreate binds views, sets up the
 * RecyclerView and refresh listeners, then requests page 1. The request callback updates the
 * shared walfareList, which the inner adapter reads directly, and shows or hides the empty view.
 * The face flow checks the server's grade result, then opens IDActivity or starts
 * IDCompareActivity. onActivityResult chains success from there into CameraActivity and then
 * DrawCashActivity.
 */
package com.lanvinix.wallet.walfare;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivex.utils.DensityUtils;
import com.welvivex.views.recyclerview.swipe.SwipeDividerDecoration;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.auth.CameraActivity;
import com.lanvinix.wallet.auth.IDActivity;
import com.lanvinix.wallet.auth.IDCompareActivity;
import com.lanvinix.wallet.auth.ModelDownloader;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.domain.WalfareBean;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.redpacket.RedpacketSendActivity;
import com.lanvinix.wallet.util.ApiClient;
import com.lanvinix.wallet.util.ClickUtils;
import com.lanvinix.wallet.util.FileHashUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.walfare.drawcash.DrawCashActivity;
import com.lanvinix.wallet.walfare.drawtt.DrawttActivity;
import com.lanvinix.wallet.walfare.invite.InviteActivity;
import com.lanvinix.wallet.walfare.lucky.LotteryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tzutalin.dlib.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 福利界面
 */
public class WalfareActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Built in initRecyclerView over walfareList itself, so it shows each change to that list once
     * notifyDataSetChanged is called.
     */
    WalfareAdapter adapter;
    /**
     * The single list shared by the network callback and the adapter. It is cleared and refilled
     * in place, never replaced, so the adapter's reference stays valid.
     */
    List<WalfareBean> walfareList = new ArrayList<>();
    @BindView(R.id.tv_no_comment)
    TextView tv_no_comment;





    @BindView(R.id.emptyView)
    View emptyView;


    /**
     * The page number sent with each list request. The callback compares this field to 1 to choose
     * between replacing and appending, and never reads the argument it was called with.
     */
    int pageIndex = 1;





    /**
     * Must match the code checked in onPermissionsGranted, which resumes the face comparison
     * after the permission request.
     */
    private static final int REQUEST_PERMISSION_CODE = 2001;
    GradeResultBean gradeResult;



    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        // Binding must follow setContentView, because the ids are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        tv_title.setText("今日福利");
        // The RecyclerView and adapter must exist before the first request, because its callback
        // calls adapter.notifyDataSetChanged.
        initRecyclerView();
        bindListeners();

        pageIndex = 1;

        requestWalfareList(pageIndex);
    }


    private void bindListeners() {

        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                requestWalfareList(pageIndex);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull to refresh starts again from page 1, so the callback replaces the list
                // instead of appending to it.
                pageIndex = 1;
                requestWalfareList(pageIndex);
            }
        });

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Only the storage-and-camera request resumes the flow. It makes sure the models are
        // present, then starts IDCompareActivity with type "living" for result 1001, the same
        // steps requestFaceVerify takes when the permissions are already held.
        if(requestCode==REQUEST_PERMISSION_CODE){
            new ModelDownloader(this).ensureModels(new ModelDownloader.DownloadCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(WalfareActivity.this, IDCompareActivity.class);
                    intent.putExtra("type","living");
                    startActivityForResult(intent, 1001);
                }
            });
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    public void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Puts a transparent 10dp gap between rows. DensityUtils converts the dp value to pixels
        // for the decoration.
        recyclerView.addItemDecoration(new SwipeDividerDecoration(this, 1, DensityUtils.dip2px(this, 10), getResources().getColor(R.color.transparent)));

        // The adapter gets the very list object the callback fills, not a copy.
        adapter = new WalfareAdapter(this,walfareList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);

        // Only sets the label of the empty state. The callback controls whether emptyView is
        // visible.
        tv_no_comment.setText("暂无数据");
    }
    /**
     * Builds a page request, signs it, and posts it. The anonymous callback runs later on the
     * response and works on the activity's fields.
     */
    private void requestWalfareList(int pageIndex) {
        ListBaseRequestBean requestBean = new ListBaseRequestBean();
        requestBean.setPage(pageIndex);
        // Asks for 30 rows per page. A later page with fewer than 10 rows takes the extra
        // finishLoadMoreWithNoMoreData() call below.
        requestBean.setOffset(30);
        // The request bean's JSON becomes the signed payload, and the callback is given the same
        // request's token.
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback callback = new ApiCallback<List<WalfareBean>>(this, request.getToken()) {

            @Override
            public void onSuccess(List<WalfareBean> walfareAll) {
                if (walfareAll != null) {
                    Gson gson = new Gson();

                    // Converts the received list to JSON and parses it back with a TypeToken,
                    // producing a new List<WalfareBean> with the same content before anything else
                    // reads it.
                    String json = gson.toJson(walfareAll);
                    List<WalfareBean> walfares = gson.fromJson(json, new TypeToken<List<WalfareBean>>() {
                    }.getType());
                    if (walfares!=null && walfares.size()!=0) {

                        // First page: the list is replaced, refresh ends, and load-more is marked
                        // as having no more data, so only this page is shown.
                        if (WalfareActivity.this.pageIndex == 1) {
                            walfareList.clear();
                            walfareList.addAll(walfares);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(true);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            walfareList.addAll(walfares);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(0);
                            if (walfares.size() < 10)
                                refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // An empty result clears the list only on the first page. In every case
                        // refresh and load-more finish, and load-more is marked as having no more
                        // data.
                        if (WalfareActivity.this.pageIndex == 1) {
                            walfareList.clear();
                            adapter.notifyDataSetChanged();
                        }

                            refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore(0);
                            refreshLayout.finishLoadMoreWithNoMoreData();

                    }
                } else {
                    // A null result is handled like an empty one: page 1 clears the list, and
                    // load-more is closed with no more data.
                    if (WalfareActivity.this.pageIndex == 1) {
                        walfareList.clear();
                        adapter.notifyDataSetChanged();
                    }
                        refreshLayout.finishRefresh();
                    // Sets no-more-data right after a clear. For example, a null first page leaves
                    // size 0 and sets it.
                    if (walfareList != null && walfareList.size() == 0) {
                        refreshLayout.setNoMoreData(true);

                    }
                    refreshLayout.finishLoadMore(0);
                        refreshLayout.finishLoadMoreWithNoMoreData();

                }
                // Runs after every success. A null or empty first page clears the list, so the empty
                // view tracks whatever the list holds.
                if (walfareList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the list and empty view stay as they were. Only the refresh and
                // load-more indicators are stopped, so the spinners do not keep running.
                super.onFailure(code, msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore(0);
            }
        };
        // Posts the signed parameters to the welfare list URL. The callback above handles the
        // response.
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getWalfareListUrl(), request.getParams(), callback);
    }
    public static void start(Context context) {
        //启动这个activity的intent
        Intent intent = new Intent(context, WalfareActivity.class);
        // NEW_TASK lets a non-activity Context start this screen. SINGLE_TOP reuses an instance
        // already at the top of the task instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * Reads its list on every bind and count, so the activity must call notifyDataSetChanged after
     * each change to the shared list.
     */
    private class WalfareAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<WalfareBean> walfareList;

        public List<WalfareBean> getWalfareList() {
            return walfareList;
        }

        public void setWalfareList(List<WalfareBean> walfareList) {
            this.walfareList = walfareList;
            notifyDataSetChanged();
        }

        public WalfareAdapter(Context context, List<WalfareBean> walfareList) {
            this.context = context;
            this.walfareList = walfareList;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_walfare, parent, false);
            return new WalfareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WalfareViewHolder walfareViewHolder = (WalfareViewHolder) holder;
            int displayWidth = DensityUtils.getScreenWidth(WalfareActivity.this);
            // Sizes each card to the screen width minus 10dp on each side, with a height of half
            // that width. For example, a screen 1080 px wide at 3 px per dp gives 1080 − 60 = 1020
            // wide and 510 high.
            int itemWidth = displayWidth - DensityUtils.dip2px(WalfareActivity.this,10) * 2;
            int itemHeight = itemWidth / 2;
            CardView cardRoot = walfareViewHolder.cardRoot;
            // Reuses the card's existing layout params. The cast to RecyclerView.LayoutParams
            // holds only while rl_root is the item's root view, placed directly in the
            // RecyclerView.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) cardRoot.getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;
            cardRoot.setLayoutParams(params);
            walfareViewHolder.titleView.setText(walfareList.get(position).getTitle());
            walfareViewHolder.subtitleView.setText(walfareList.get(position).getContent());
            Glide.with(WalfareActivity.this).load(walfareList.get(position).getPic()).into(walfareViewHolder.image);


            // The listener keeps the position it was bound with. Id 1 opens LotteryActivity, 2
            // runs requestFaceVerify, 3 opens RedpacketSendActivity, 4 opens InviteActivity, and 5
            // opens DrawttActivity. Any other id does nothing.
            walfareViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(walfareList.get(position).getId()==1){
                        LotteryActivity.start(WalfareActivity.this);
                    }else if(walfareList.get(position).getId()==2){

                        if(!ClickUtils.isFastClick(v.getId(),2000)){
                            requestFaceVerify();//人脸验证
                        }

                    }else if (walfareList.get(position).getId()==3) {

                        startActivity(new Intent(WalfareActivity.this, RedpacketSendActivity.class));


                    }else if (walfareList.get(position).getId()==4) {
                        InviteActivity.start(WalfareActivity.this);

                    }else if(5== walfareList.get(position).getId()){
                        DrawttActivity.start(WalfareActivity.this);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            if (walfareList == null)
                return 0;

            return walfareList.size();
        }

        class WalfareViewHolder extends RecyclerView.ViewHolder {
            public CardView cardRoot;
            public ImageView image;
            public TextView titleView;
            public TextView subtitleView;

            /**
             * Finds the card, image and both labels once per holder, so each bind reuses them
             * without searching again.
             */
            WalfareViewHolder(View itemView) {
                super(itemView);
                cardRoot = itemView.findViewById(R.id.rl_root);
                image = itemView.findViewById(R.id.iv_img1);
                titleView = itemView.findViewById(R.id.tv_title_1);
                subtitleView = itemView.findViewById(R.id.tv_title_2);


            }

        }
    }
    //人脸识别


    /**
     * 调用http接口校验是否已经认证
     */
    private void requestFaceVerify() {
        // The request carries only what a new BaseRequestBean holds. Its signed form supplies both
        // the posted parameters and the callback's token.
        final BaseRequestBean baseRequestBean = new BaseRequestBean();

        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(baseRequestBean));
        ApiCallback<GradeResultBean> reqCallback = new ApiCallback<GradeResultBean>(this, request.getToken()) {
            @Override
            public void onSuccess(GradeResultBean data) {

                if (data != null) {

                    // An is_face of 0 opens IDActivity right away.
                    if (data.getIs_face() == 0) {
                        Intent intent = new Intent(WalfareActivity.this.mContext, IDActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        // The local image checked below is face.jpg in the idimage folder under
                        // the dlib directory.
                        String idimagePath = Constants.getDLibDirectoryPath() + "/idimage/face.jpg";
                        // IDActivity is also opened when that local image is absent or the server
                        // returned an empty portrait, since the hash check needs both.
                        if (!new File(idimagePath).exists() || TextUtils.isEmpty(data.getPortrait())) {

                            Intent intent = new Intent(WalfareActivity.this.mContext, IDActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {

                            //校验文件hash是否一致
                            String fileHash = FileHashUtils.getFileHash(new File(idimagePath).toString(), "sha-256");
                            // The SHA-256 of the local image is compared to portrait ignoring
                            // case, so values that differ only in letter case still match. A
                            // mismatch opens IDActivity.
                            if (fileHash.equalsIgnoreCase(data.getPortrait())) {


                                // If all three permissions are already held, it proceeds at once.
                                // Otherwise onPermissionsGranted resumes the same download and
                                // compare after they are granted.
                                if (EasyPermissions.hasPermissions(WalfareActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
                                    new ModelDownloader(WalfareActivity.this).ensureModels(new ModelDownloader.DownloadCallback() {
                                        @Override
                                        public void onComplete() {
                                            Intent intent = new Intent(WalfareActivity.this, IDCompareActivity.class);
                                            intent.putExtra("type","living");
                                            startActivityForResult(intent, 1001);
                                        }
                                    });
                                } else {
                                    // Passes the rationale text and REQUEST_PERMISSION_CODE to
                                    // EasyPermissions. The outcome comes back through
                                    // onRequestPermissionsResult.
                                    EasyPermissions.requestPermissions(WalfareActivity.this, "需要存储和照相机权限", REQUEST_PERMISSION_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                                }

                            } else {

                                Intent intent = new Intent(WalfareActivity.this.mContext, IDActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }


                        }
                    }


                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Shows the failure message as a long toast and changes nothing else.
                ToastUtils.showLong(WalfareActivity.this, msg);
            }
        };
        reqCallback.setUseDefaultErrorHandler(true);
        reqCallback.setShowErrorTip(false);
        reqCallback.setShowLoading(true);

        // Unlike the list request, this call goes through ApiClient instead of RxVolley directly.
        new ApiClient().post(ApiUrls.getGradeUrl(),
                request.getParams(), reqCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chains the flow: result -1, Activity.RESULT_OK, from IDCompareActivity (1001) opens
        // CameraActivity for 1002. RESULT_OK from that opens DrawCashActivity, and any other
        // result ends the chain.
        if (1001 == requestCode) {
            if (resultCode == -1) {
                Intent intent = new Intent(mContext, CameraActivity.class);
                startActivityForResult(intent, 1002);
            }

        } else if (1002 == requestCode) {
            if (resultCode == -1) {
                DrawCashActivity.start(WalfareActivity.this);
            }
        }

    }

}
