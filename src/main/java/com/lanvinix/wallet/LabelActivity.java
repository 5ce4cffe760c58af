/*
 * Shows two grids of labels fetched from a guidance endpoint, lets the user tick entries, posts
 * the chosen ids back, and then opens MainActivity. onCreate binds the views, installs empty
 * adapters, wires the button and starts the fetch. If the response has an isSet value of 1,
 * selection is skipped and MainActivity opens at once; otherwise both adapters get the returned
 * lists. The button sends each grid's checked ids as comma-separated strings. Every successful
 * path ends in navigateToMain, which refreshes AppSession from UserPrefs and forwards any login
 * reward that came with the launching intent.
 */
package com.lanvinix.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.BaseResultBean;
import com.lanvinix.wallet.domain.GuidanceRequestBean;
import com.lanvinix.wallet.domain.GuidanceResultBean;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity {
    /**
     * Intent extra key used both to read the reward this screen was launched with and to pass it
     * on to MainActivity.
     */
    public static final String LOGIN_REWARD_EXTRA = "login_reward";

    @BindView(R.id.label_grid_view)
    GridView gridView;
    @BindView(R.id.mem_grid_view)
    GridView memGridView;
    @BindView(R.id.mem_login_btn)
    Button loginBtn;

    /**
     * Set from the launching intent in onCreate; when null, navigateToMain forwards nothing.
     */
    RewardResultBean reward;
    private TagGridAdapter tagAdapter;
    private MemGridAdapter memAdapter;
    /**
     * Null until loadGuidance gets a non-null response; submitLabels reads its lists by index
     * alongside the adapters' checked arrays.
     */
    private GuidanceResultBean guidance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        // Binding must come before the setup calls, which use gridView, memGridView and loginBtn.
        ButterKnife.bind(this);
        // Adapters start with empty lists, so the grids can be shown before the network response
        // arrives.
        setupTagGrid();
        setupMemGrid();
        setupLoginButton();
        loadGuidance();

        if (getIntent() != null) {
            // getSerializableExtra returns null when the extra is absent, which leaves reward
            // null.
            reward = (RewardResultBean) getIntent().getSerializableExtra(LOGIN_REWARD_EXTRA);
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    /**
     * Sends an empty base request, wrapped in SignedRequest, to the guidance URL, and builds the
     * callback with that request's token.
     */
    private void loadGuidance() {
        BaseRequestBean requestBean = new BaseRequestBean();
        String json = GsonUtils.getGson().toJson(requestBean);
        SignedRequest request = new SignedRequest(json);

        ApiCallback<GuidanceResultBean> callback = new ApiCallback<GuidanceResultBean>(this, request.getToken()) {

            @Override
            public void onSuccess(GuidanceResultBean guidanceResultBean) {
                // A null response changes nothing, so guidance stays null and a later button press
                // just navigates without submitting.
                if (guidanceResultBean != null) {
                    guidance = guidanceResultBean;
                    int isSet = guidanceResultBean.getIsSet();
                    // An isSet value of 1 goes straight to MainActivity; any other value fills
                    // both grids for selection.
                    if (1 == isSet) {
                        navigateToMain();
                    } else {
                        updateTags(guidanceResultBean.getTags());
                        updateMems(guidanceResultBean.getMems());
                    }

                }
            }
        };
        // The callback is set to show a non-cancelable progress display with the message below,
        // plus toast output, during the request.
        callback.setShowProgress(true);
        callback.setCancelable(false);
        callback.setShowToast(true);
        callback.setProgressMessage("获取数据...");

        RxVolley.post(ApiUrls.getGuidanceUrl(), request.getParams(), callback);
    }

    private void submitLabels() {
        String token = AppSession.userToken;
        // With no guidance response there are no lists to map checks against, so the screen skips
        // the submit.
        if (guidance == null) {
            navigateToMain();
            return;
        }

        GuidanceRequestBean requestBean = new GuidanceRequestBean();
        requestBean.setUser_token(token);

        // Positions in these arrays are matched to positions in guidance's lists, because
        // updateTags and updateMems filled the adapters from those same lists.
        boolean[] tagChecks = tagAdapter.getChecked();
        boolean[] memChecks = memAdapter.getChecked();
        String tags = "";
        String mems = "";
        List<GuidanceResultBean.LabelTag> tagList = guidance.getTags();
        List<GuidanceResultBean.LabelMems> memList = guidance.getMems();
        // Example: tag ids 3, 5 and 9 with positions 0 and 2 checked build "3,9,", which is
        // trimmed to "3,9" below; if nothing is checked, an empty string is sent.
        for (int i = 0; i < tagList.size(); i++) {
            if (tagChecks[i]) {
                tags += tagList.get(i).getId() + ",";
            }
        }

        for (int i = 0; i < memList.size(); i++) {
            if (memChecks[i]) {
                mems += memList.get(i).getId() + ",";
            }
        }

        // drop the trailing comma
        if (tags.length() > 0) {
            tags = tags.substring(0, tags.length() - 1);
        }

        if (mems.length() > 0) {
            mems = mems.substring(0, mems.length() - 1);
        }

        requestBean.setTags(tags);
        // Member ids travel in the request's kols field.
        requestBean.setKols(mems);

        String json = GsonUtils.getGson().toJson(requestBean);
        SignedRequest signedRequest = new SignedRequest(json);
        ApiCallback<BaseResultBean> callback = new ApiCallback<BaseResultBean>(this, signedRequest.getToken()) {

            @Override
            public void onSuccess(BaseResultBean baseResultBean) {
                // Navigation happens only in onSuccess here.
                navigateToMain();
            }
        };
        callback.setShowProgress(true);
        callback.setCancelable(false);
        callback.setShowToast(true);
        callback.setProgressMessage("设置数据...");

        RxVolley.post(ApiUrls.getSetGuidanceUrl(), signedRequest.getParams(), callback);
    }

    /**
     * Tapping a tag cell flips that position's checked state in tagAdapter, and submitLabels later
     * reads that state through getChecked.
     */
    private void setupTagGrid() {
        ArrayList<GuidanceResultBean.LabelTag> tagList = new ArrayList<>();
        tagAdapter = new TagGridAdapter(this, tagList);
        gridView.setAdapter(tagAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                tagAdapter.toggle(position);
            }
        });
    }

    /**
     * Copies agentGame and userToken from UserPrefs into AppSession before launching, so
     * MainActivity starts with the stored values. finish removes this screen from the back stack.
     */
    private void navigateToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        AppSession.agentGame = UserPrefs.getAgentGame();
        AppSession.userToken = UserPrefs.getUserToken();
        mainIntent.putExtra("hide_splash", true);
        if (reward != null) {
            mainIntent.putExtra(LOGIN_REWARD_EXTRA, reward);
        }
        startActivity(mainIntent);
        finish();
    }

    /**
     * Same setup as the tag grid, but no item click listener is attached here.
     */
    private void setupMemGrid() {
        ArrayList<GuidanceResultBean.LabelMems> memList = new ArrayList<>();
        memAdapter = new MemGridAdapter(this, memList);
        memGridView.setAdapter(memAdapter);
    }

    private void setupLoginButton() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitLabels();
            }
        });
    }

    /**
     * The data is replaced first, then the adapter is notified so the GridView redraws with the
     * new entries.
     */
    private void updateTags(List<GuidanceResultBean.LabelTag> tags) {
        tagAdapter.setData(tags);
        tagAdapter.notifyDataSetChanged();
    }

    private void updateMems(List<GuidanceResultBean.LabelMems> mems) {
        memAdapter.setData(mems);
        memAdapter.notifyDataSetChanged();
    }
}
