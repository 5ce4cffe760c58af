/*
 * Shows the user's grade screen: avatar, current grade label and icon, a level bar, and a list of
 * all grades. onCreate sets up the action bar and list, restores grades from the cache, then
 * starts two independent requests. The grade-list response fills the shared gradeList, saves it to
 * the cache, and sets the level thresholds on LevelView. The grade-info response stores
 * gradeResult and places the current level and score on that bar. The two responses may arrive in
 * either order.
 */
package com.lanvinix.wallet.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.welvivex.views.imageview.roundedimageview.RoundedImageView;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.GradeListResultBean;
import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.ApiClient;
import com.lanvinix.wallet.util.CacheUtil;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.ui.TranslucentActionBar;
import com.lanvinix.wallet.ui.TranslucentScrollView;
import com.lanvinix.wallet.ui.level.LevelView;

import java.util.ArrayList;
import java.util.List;

public class ProfileLevelActivity extends BaseActivity implements LoadStateListener, TranslucentScrollView.ScrollListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.levelview)
    LevelView levelview;
    @BindView(R.id.iv_grade)
    ImageView iv_grade;
    @BindView(R.id.tv_grade)
    TextView tv_grade;
    @BindView(R.id.avatar_view)
    RoundedImageView avatar_view;
    GradeAdapter gradeAdapter;
    /**
     * This same list object is handed to GradeAdapter and refilled by the cache restore and the
     * grade-list response.
     */
    private List<GradeListResultBean> gradeList = new ArrayList<>();
    /**
     * Stays null until the grade-info request succeeds, and updateGradeView reads it only after
     * that.
     */
    GradeResultBean gradeResult;


    @BindView(R.id.actionbar)
    TranslucentActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_level);
        ButterKnife.bind(this);
        //初始化actionBar
        initActionBar();
        initViews();
        //使用缓存
        restoreCachedGrades();

        loadGradeList();

        loadGradeInfo();

    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null);
    }
    private void initViews() {
        Glide.with(ProfileLevelActivity.this).load(UserPrefs.getAvatar()).into(avatar_view);
        gradeAdapter = new GradeAdapter(this, gradeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(gradeAdapter);
        View header= LayoutInflater.from(this).inflate(R.layout.item_grade_header,null);
        // The header row is inflated with no parent and added above the grade rows.
        gradeAdapter.addHeaderView(header);
    }
    private void updateGradeView() {
        // A null rank falls back to a fixed default label, so the grade line always shows some
        // text.
        if (gradeResult.getRank()!=null){
            tv_grade.setText("等级："+gradeResult.getRank());
        }else {
            tv_grade.setText("等级："+"普通用户");
        }
        Glide.with(ProfileLevelActivity.this).load(gradeResult.getPic()).into(iv_grade);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileLevelActivity.class);
        context.startActivity(intent);
    }

    private void loadGradeList() {
        BaseRequestBean requestBean = new BaseRequestBean();
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));

        ApiCallback<List<GradeListResultBean>> callback = new ApiCallback<List<GradeListResultBean>>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(List<GradeListResultBean> results) {

                if (results != null) {

                    Gson gson = new Gson();
                    String resultsObjectStr = gson.toJson(results);
                    List<GradeListResultBean> result = gson.fromJson(resultsObjectStr, new TypeToken<List<GradeListResultBean>>() {
                    }.getType());
                    // The JSON is cached under the key "profile_level" before the list and level
                    // bar are updated.
                    CacheUtil.save(ProfileLevelActivity.this, resultsObjectStr, "profile_level");
                    gradeList.clear();
                    gradeList.addAll(result);


                    // The list is cleared and refilled in place, so gradeList stays the same
                    // object that this adapter call receives.
                    gradeAdapter.setNewData(gradeList);

                    //设置分数预设
                    int size = 0;
                    // Both arrays are sized from gradeList, which now holds exactly the parsed
                    // results, so the loop fills every slot.
                    int[] nums = new int[gradeList.size()];
                    String[] ranks = new String[gradeList.size()];
                    for (GradeListResultBean gradeListResultBean : result) {
                        // Example: grades with minRule 0, 100 and 500 give nums {0, 100, 500},
                        // paired by index with their rank names in ranks.
                        nums[size] = gradeListResultBean.getMinRule();
                        ranks[size] = gradeListResultBean.getRank();
                        size++;
                    }
                    levelview.setLevels(ranks, nums);

                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastUtils.showShort(ProfileLevelActivity.this, msg);
            }
        };
        callback.setShowLoading(true);
        callback.setShowErrorTip(false);
        // A loading indicator is shown and dismissed automatically. On failure, the server message
        // is shown as a toast instead of the callback's own error tip.
        callback.setAutoDismiss(true);
        RxVolley.post(ApiUrls.getGradeListUrl(), signedRequest.getParams(), callback);
    }

    private void loadGradeInfo() {

        BaseRequestBean requestBean = new BaseRequestBean();
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<GradeResultBean> callback = new ApiCallback<GradeResultBean>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(GradeResultBean results) {

                if (results != null) {
                    gradeResult=results;
                    updateGradeView();
                    // The score is narrowed to int before it is passed to LevelView along with the
                    // level.
                    levelview.setCurrentLevel(results.getLevel(),(int) results.getScore());
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastUtils.showShort(ProfileLevelActivity.this, msg);
            }
        };
        callback.setShowLoading(true);
        callback.setShowErrorTip(false);
        callback.setAutoDismiss(true);
        // The request goes through ApiClient, unlike the grade list, which is posted with RxVolley
        // directly.
        new ApiClient().post(ApiUrls.getGradeInfoUrl(), signedRequest.getParams(), callback);
    }

    private void restoreCachedGrades()
    {
        List<GradeListResultBean> result=new ArrayList<>();

        result = (List<GradeListResultBean>) CacheUtil.getGradeList(ProfileLevelActivity.this);

        // A null or empty cache leaves gradeList as it is.
        if (result != null && result.size() > 0) {
            gradeList.clear();
            gradeList.addAll(result);
        }

    }

    @Override
    public void onLoadComplete() {
        // When a load completes, the screen closes.
        finish();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onTranslucentChanged(int y) {
        // The action bar content stays visible at every scroll offset y.
        actionBar.contentLayout.setVisibility(View.VISIBLE);
    }

    private void initActionBar() {
        actionBar = findViewById(R.id.actionbar);
        // The back icon is set here, and clicks on the bar go to this activity as the listener.
        actionBar.setData("我的等级", R.mipmap.back_normal, null, 0, null, this);
        actionBar.setNeedTranslucent();
        actionBar.setStatusBarHeight(getStatusBarHeight());

        actionBar.contentLayout.setVisibility(View.VISIBLE);
        TranslucentScrollView scrollView = findViewById(R.id.translucentScrollView);
        scrollView.setTranslucentChangedListener(this);
        // The scroll view drives the bar's translucency and uses the blue colour set next as its
        // colour.
        scrollView.setTransView(actionBar);
        scrollView.setTransColor(getResources().getColor(R.color.blue));
    }


    /**
     * Raw BaseQuickAdapter: each item arrives as an Object and is cast to GradeListResultBean in
     * convert.
     */
    private class GradeAdapter extends BaseQuickAdapter {
        Context context;

        public GradeAdapter(Context context, @Nullable List<GradeListResultBean> data) {
            super(R.layout.item_grade, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindGrade(helper, (GradeListResultBean) item);
        }

        protected void bindGrade(BaseViewHolder helper, GradeListResultBean obj) {
            // Level, rank and rule are joined with an empty string, so null values show as the
            // text "null".
            helper.setText(R.id.tv_level, obj.getLevel() + "");
            helper.setText(R.id.tv_level_name, obj.getRank() + "");
            helper.setText(R.id.tv_level_desc, obj.getRule() + "");
            // Odd adapter positions get a white background and even ones get #f3f3f3, so rows
            // alternate.
            if (helper.getPosition() % 2 == 1) {
                helper.getView(R.id.ll_root).setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                helper.getView(R.id.ll_root).setBackgroundColor(Color.parseColor("#f3f3f3"));
            }
            Glide.with(context).load(obj.getPic()).into(((ImageView) helper.getView(R.id.iv_level)));
        }

    }
}
