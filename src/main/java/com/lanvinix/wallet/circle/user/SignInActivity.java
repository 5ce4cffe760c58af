/*
 * Shows a daily sign-in screen: a header with a balance and seven day cells, above a list of
 * reward tasks. onCreate binds views, sizes the day cells and requests the sign state from the
 * server, and every onResume reloads the task list. The sign-state response is stored in signDay,
 * isSigned and signResponse. showSignState draws it onto the cells, and onDaySignClick checks it
 * before signIn posts a sign-in and then reloads the state. Task buttons either close the screen
 * after storing the task id in the static resultTask, open another screen, or start the QQ group
 * flow, whose reward report raises the matching task's finish count in place.
 */
package com.lanvinix.wallet.circle.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.dialog.CircleDialogs;
import com.lanvinix.wallet.domain.ActionRewardRequestBean;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.DataResponse;
import com.lanvinix.wallet.domain.QQResponse;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.domain.SignInRequestBean;
import com.lanvinix.wallet.domain.SignResponse;
import com.lanvinix.wallet.domain.TaskListReponse;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.game.ui.GameSubjectActivity;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ResUtils;
import com.lanvinix.wallet.ui.signin.SignInItem;
import com.lanvinix.wallet.walfare.WalfareActivity;
import com.lanvinix.wallet.walfare.invite.InviteActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * Passes itself as the listener to all seven SignInItem cells in layoutDayItems, so every cell tap
 * arrives at onDaySignClick.
 */
public class SignInActivity extends BaseActivity implements
        SignInItem.OnDaySignListener {

    /**
     * Inflated once in onCreate and added as the adapter header; showSignState looks up the day
     * cells inside it by id name.
     */
    View headerView;

    /**
     * Copied from each sign-info response. Both stay 0 until the first response arrives, and
     * onDaySignClick needs isSigned == 1, so no sign-in can be posted before then.
     */
    private int signDay;
    private int isSigned;
    private boolean hasTodaySign;

    private LinearLayout signButton;
    TextView tvBalance;

    SignInItem day1Item;

    SignInItem day2Item;

    SignInItem day3Item;

    SignInItem day4Item;

    SignInItem day5Item;

    SignInItem day6Item;

    SignInItem day7Item;

    /**
     * Kept so that signIn's success toast can read the award of the signed day from its rules.
     */
    SignResponse signResponse;

    ImageView signInImage;

    /**
     * Static, so the id stored by tasks 1 to 5 remains readable after this activity has called
     * finish().
     */
    public static int resultTask = 0;

    public static final int TASK_1 = 1;

    public static final int TASK_2 = 2;

    public static final int TASK_3 = 3;

    public static final int TASK_4 = 4;

    public static final int TASK_5 = 5;

    public static final int TASK_6 = 6;

    public static final int TASK_7 = 7;

    /**
     * Same number as the action code reportQQGroupJoined sends, and that method searches the task
     * list for this id to find the row to update.
     */
    public static final int TASK_JOIN_QQ_GROUP = 8;

    public static final int TASK_INVITE = 11;

    public static final int TASK_19 = 19;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mList;

    @BindView(R.id.rl_left)
    RelativeLayout rl_left;

    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Static, and this class only ever writes false to it: on back and when a task opens another
     * screen.
     */
    public static boolean needRefresh = false;

    private SignInAdapter adapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and SINGLE_TOP reuses an
     * instance already at the top instead of stacking a second one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Load-more is switched off in effect: the first pull marks no more data and ends both
        // refresh and load-more at once, so the list never pages.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.setNoMoreData(true);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        tv_title.setText("");
        mList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SignInAdapter(context);
        mList.setAdapter(adapter);
        // Inflated with a null parent and then added as the adapter's header, which puts it above
        // the task rows and shifts their adapter positions by the header count.
        headerView = LayoutInflater.from(this)
                .inflate(R.layout.sign_in_layout_sweet, null);
        tvBalance = headerView.findViewById(R.id.tv_balance);
        day1Item = headerView.findViewById(R.id.day_1);
        day2Item = headerView.findViewById(R.id.day_2);
        day3Item = headerView.findViewById(R.id.day_3);
        day4Item = headerView.findViewById(R.id.day_4);
        day5Item = headerView.findViewById(R.id.day_5);
        day6Item = headerView.findViewById(R.id.day_6);
        day7Item = headerView.findViewById(R.id.day_7);
        signInImage = headerView.findViewById(R.id.iv_signin);

        adapter.addHeaderView(headerView);
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.center_no_data, null);
        TextView tv_no_comment = emptyView.findViewById(R.id.tv_no_comment);
        tv_no_comment.setText("");
        // Shown by the adapter when the task list has no rows.
        adapter.setEmptyView(emptyView);
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needRefresh = false;
                finish();
            }
        });
        signInImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalfareActivity.start(SignInActivity.this);

            }
        });
        // layoutDayItems runs synchronously, so cell sizes and listeners are set during onCreate
        // no matter when the sign-info response comes back.
        loadSignInfo();
        layoutDayItems();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, so the task rows show the server's current counts each time the
        // screen comes back.
        loadTaskList();
    }

    /**
     * Posts an empty signed request without a loading dialog or error display, and replaces the
     * adapter's rows with the returned tasks. A null payload leaves the current rows unchanged.
     */
    private void loadTaskList() {

        BaseRequestBean bean = new BaseRequestBean();
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<List<TaskListReponse>> apiCallback = new ApiCallback<List<TaskListReponse>>(
                context, request.getToken()) {

            @Override
            public void onDataSuccess(List<TaskListReponse> data) {

                // Serializes the list and parses it back with an explicit TypeToken, so the
                // adapter receives a fresh list built as TaskListReponse elements.
                if (data != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(data);
                    List<TaskListReponse> projectReponses = gson
                            .fromJson(
                                    json,
                                    new TypeToken<List<TaskListReponse>>() {
                                    }.getType());
                    adapter.setNewData(projectReponses);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);

            }
        };
        apiCallback.setShowLoading(false);
        apiCallback.setShowError(false);
        apiCallback.setCancelable(false);
        com.kymjs.rxvolley.RxVolley.post(
                ApiUrls.taskListUrl(),
                request.getParams(), apiCallback);
    }

    /**
     * A raw BaseQuickAdapter whose items are all TaskListReponse objects, as set by loadTaskList,
     * and each row is drawn by bindTaskItem.
     */
    private class SignInAdapter extends BaseQuickAdapter {

        private Context context;

        public SignInAdapter(Context context) {
            super(R.layout.sign_in_adapter);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Unchecked cast. Anything other than a TaskListReponse in the data list fails here
            // with ClassCastException.
            bindTaskItem(helper, (TaskListReponse) item);

        }

        protected void bindTaskItem(BaseViewHolder holder, final TaskListReponse task) {
            TextView textView_title = holder.getView(R.id.textView_title);
            TextView textView_content = holder.getView(R.id.textView_content);
            TextView textView_tt = holder.getView(R.id.textView_tt);
            TextView textView_button = holder.getView(R.id.textView_button);
            ImageView iv_event_img = holder.getView(R.id.iv_event_img);

            // Progress is appended to the title only for counted tasks. Frequency 0 marks an
            // uncounted task and shows the bare name.
            if (task.getFrequency() != 0) {
                textView_title.setText(task.getName() + "" + task.getFinish() + "" + task.getFrequency() + "");
            } else {
                textView_title.setText(task.getName());
            }
            textView_content.setText(task.getDescription());
            textView_tt.setText("" + task.getAward() + "");
            textView_button.setText(task.getBtn_name());

            // Counted tasks are clickable until done. For example, frequency 3 with finish 1 stays
            // enabled, and finish 3 disables it. The check that follows re-enables any task with
            // frequency 0 whatever its finish count.
            if (task.getFinish() < task.getFrequency()) {
                textView_button.setEnabled(true);
            } else {
                textView_button.setEnabled(false);
            }
            if (task.getFrequency() == 0) {
                textView_button.setEnabled(true);
            }
            Glide.with(SignInActivity.this).load(task.getPic()).into(iv_event_img);
            textView_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the server task id against the TASK_ constants. Unknown ids
                    // fall to default and do nothing.
                    switch (task.getId()) {
                        // Tasks 1 to 5 only store their id in the static resultTask and close this
                        // screen; they start nothing from here.
                        case TASK_1:
                            SignInActivity.resultTask = TASK_1;
                            finish();
                            break;
                        case TASK_2:
                            SignInActivity.resultTask = TASK_2;
                            finish();
                            break;
                        case TASK_3:
                            SignInActivity.resultTask = TASK_3;
                            finish();
                            break;
                        case TASK_4:
                            SignInActivity.resultTask = TASK_4;
                            finish();
                            break;
                        case TASK_5:
                            SignInActivity.resultTask = TASK_5;
                            finish();
                            break;
                        case TASK_6:
                            // Tasks 6, 7 and 19 all open the same game subject, issue id 2 with an
                            // empty picture and title, and then close this screen.
                            GameSubject subject6 = new GameSubject();
                            subject6.setIssue_id(2L);
                            subject6.setPic("");
                            subject6.setTitle("");
                            GameSubjectActivity.start(context, subject6);
                            needRefresh = false;
                            finish();
                            break;
                        case TASK_7:
                            GameSubject subject7 = new GameSubject();
                            subject7.setIssue_id(2L);
                            subject7.setPic("");
                            subject7.setTitle("");
                            GameSubjectActivity.start(context, subject7);
                            needRefresh = false;
                            finish();
                            break;

                        // The QQ and invite tasks keep this screen open, so onResume reloads the
                        // task list when the user returns.
                        case TASK_JOIN_QQ_GROUP:

                            joinQQGroup();
                            needRefresh = false;
                            break;
                        case TASK_INVITE:
                            InviteActivity.start(SignInActivity.this);
                            needRefresh = false;
                            break;

                        case TASK_19:
                            GameSubject subject19 = new GameSubject();
                            subject19.setIssue_id(2L);
                            subject19.setPic("");
                            subject19.setTitle("");
                            GameSubjectActivity.start(context, subject19);
                            needRefresh = false;
                            finish();
                            break;

                        default:
                            break;
                    }

                }
            });
        }

    }

    /**
     * Fits four columns into the screen width minus three 8dp gaps and two 10dp margins. The cell
     * height follows a 228:260 width-to-height ratio, and day 7 takes two columns plus the gap
     * between them.
     */
    private void layoutDayItems() {
        int screanWidth = com.welvivex.utils.DensityUtils.getScreenWidth(this);
        int contaminWidth = screanWidth - com.welvivex.utils.DensityUtils.dip2px(this, 8.0F) * 3
                - com.welvivex.utils.DensityUtils.dip2px(this, 10.0F) * 2;
        // Example: on a 1080 px screen where 8dp is 24 px and 10dp is 30 px, the content width is
        // 1080 - 72 - 60 = 948, so the width is 237, the height is 237*260/228 = 270, and day 7 is
        // 237*2 + 24 = 498 wide.
        int itemWidth = contaminWidth / 4;
        int itemHeight = itemWidth * 260 / 228;

        day1Item.setItemSize(itemWidth, itemHeight);
        day1Item.setRewardImage(R.mipmap.ic_sweet2);
        day1Item.setListener(this);

        day2Item.setItemSize(itemWidth, itemHeight);
        day2Item.setRewardImage(R.mipmap.ic_sweet2);
        day2Item.setListener(this);

        day3Item.setItemSize(itemWidth, itemHeight);
        day3Item.setRewardImage(R.mipmap.ic_sweet3);
        day3Item.setListener(this);

        day4Item.setItemSize(itemWidth, itemHeight);
        day4Item.setRewardImage(R.mipmap.ic_sweet3);
        day4Item.setListener(this);

        day5Item.setItemSize(itemWidth, itemHeight);
        day5Item.setRewardImage(R.mipmap.ic_sweet3);
        day5Item.setListener(this);

        day6Item.setItemSize(itemWidth, itemHeight);
        day6Item.setRewardImage(R.mipmap.ic_sweet3);
        day6Item.setListener(this);

        // The last day spans two columns
        int width2 = itemWidth * 2 + com.welvivex.utils.DensityUtils.dip2px(this, 8.0F);
        day7Item.setItemSize(width2, itemHeight);
        day7Item.setRewardImage(R.mipmap.ic_sweet4);
        day7Item.setListener(this);
    }

    /**
     * Writes the balance and sets each of the seven rules' signed and today flags from sign_day
     * and isSigned before passing each rule to its cell. It changes the response's rule objects in
     * place.
     */
    private void showSignState(SignResponse response) {

        tvBalance.setText("" + response.getBalance());
        int todayIndex = response.getSign_day();

        // Always reads rules 0 to 6, so a response with fewer than seven rules throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 7; i++) {

            // Example: sign_day 3 marks indexes 0 and 1 signed, makes index 2 today's cell, and
            // leaves indexes 3 to 6 unsigned. A sign_day of 0 leaves all seven unsigned with no
            // today cell.
            if (i < todayIndex - 1) {
                response.getRules().get(i).setSign(true);
            } else if (i == todayIndex - 1) {
                hasTodaySign = true;

                // isSigned == 1 shows today's cell as unsigned, and it is also the only value that
                // lets a tap on that cell post a sign-in. Any other value shows it as signed.
                if (isSigned == 1) {
                    response.getRules().get(i).setSign(false);
                } else {
                    response.getRules().get(i).setSign(true);
                }

                response.getRules().get(i).setTaday(true);
            } else {
                response.getRules().get(i).setSign(false);
            }
            // Finds each cell by the resource name day_1 to day_7 inside the header, so those ids
            // must exist in the header layout.
            int daySignId = ResUtils.getResourceId(this, "id", "day_" + (i + 1));
            SignInItem signInItem = headerView.findViewById(daySignId);

            signInItem.setSignInDay(response.getRules().get(i));

        }

    }

    /**
     * Fetches the sign state with a cancelable loading dialog. On a non-null payload it stores
     * signDay, isSigned and signResponse, loads the banner image and redraws the cells. signIn
     * calls it again after a successful sign-in.
     */
    private void loadSignInfo() {
        BaseRequestBean bean = new BaseRequestBean();
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<SignResponse> apiCallback = new ApiCallback<SignResponse>(context, request.getToken()) {

            @Override
            public void onDataSuccess(SignResponse data) {

                if (data != null) {

                    signDay = data.getSign_day();
                    isSigned = data.getIs_sign();
                    signResponse = data;
                    Glide.with(SignInActivity.this).load(data.getPic()).into(signInImage);

                    showSignState(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);

            }

        };
        apiCallback.setShowLoading(true);
        apiCallback.setShowError(false);
        apiCallback.setCancelable(true);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.signInfoUrl(), request.getParams(), apiCallback);
    }

    /**
     * Posts a sign-in for the given day without a loading dialog. On success it shows that day's
     * award and reloads the sign state so the cells update.
     */
    private void signIn(final int day) {
        SignInRequestBean bean = new SignInRequestBean();
        bean.setSign_day(day);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<DataResponse> apiCallback = new ApiCallback<DataResponse>(context, request.getToken()) {
            @Override
            public void onDataSuccess(DataResponse data) {
                // signResponse is non-null here because onDaySignClick needs isSigned == 1, and
                // isSigned is only assigned together with signResponse. The award is taken from
                // rule day - 1, so day 1 reads index 0.
                CircleDialogs.showToast(getApplicationContext(), null, "" + signResponse.getRules().get(day - 1).getAward() + "");

                loadSignInfo();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // Re-enables signButton after a failed post, but only if it has been set.
                if (signButton != null) {
                    signButton.setEnabled(true);
                }
            }
        };

        apiCallback.setShowLoading(false);
        apiCallback.setShowError(false);
        apiCallback.setCancelable(false);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.signInUrl(), request.getParams(), apiCallback);
    }

    /**
     * Asks the server for a key, wraps it as the data Uri of an Intent that has no action, and
     * starts whatever activity handles that Uri.
     */
    private void joinQQGroup() {
        BaseRequestBean bean = new BaseRequestBean();
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<QQResponse> apiCallback = new ApiCallback<QQResponse>(context, request.getToken()) {
            @Override
            public void onDataSuccess(final QQResponse data) {
                if (data != null) {
                    final Intent intent = new Intent();
                    intent.setData(Uri.parse("" + data.getKey()));
                    // The reward report is posted before startActivity, so it has already gone out
                    // even if the launch then throws.
                    try {
                        reportQQGroupJoined();
                        startActivity(intent);
                    } catch (Exception e) {
                        if (SignInActivity.this != null) {
                            Toast.makeText(SignInActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
            }
        };

        apiCallback.setShowLoading(false);
        apiCallback.setShowError(false);
        apiCallback.setCancelable(false);
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.qqKeyUrl(), request.getParams(), apiCallback);
    }

    /**
     * Reports action 8 to the reward endpoint. On success it adds one to the finish count of the
     * task row with id TASK_JOIN_QQ_GROUP locally instead of reloading the whole list.
     */
    private void reportQQGroupJoined() {
        ActionRewardRequestBean bean = new ActionRewardRequestBean();
        bean.setAction(8);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<RewardResultBean> apiCallback = new ApiCallback<RewardResultBean>(this, request.getToken()) {
            @Override
            public void onDataSuccess(RewardResultBean data) {
                if (data != null && SignInActivity.this != null) {
                    // Stops when the payload is null or the adapter has no rows, because there is
                    // then no row to update.
                    if (SignInActivity.this.adapter == null || SignInActivity.this.adapter.getData().size() == 0) {
                        return;
                    }
                } else {
                    return;
                }

                for (int i = 0; i < SignInActivity.this.adapter.getData().size(); i++) {
                    if (((TaskListReponse) SignInActivity.this.adapter.getData().get(i)).getId() == TASK_JOIN_QQ_GROUP) {
                        if (((TaskListReponse) SignInActivity.this.adapter.getData().get(i)).getFrequency() != 0) {
                            ((TaskListReponse) SignInActivity.this.adapter.getData().get(i)).setFinish(((TaskListReponse) SignInActivity.this.adapter.getData().get(i)).getFinish() + 1);
                            // Adapter positions include the header. For example, with one header,
                            // data index 2 is adapter position 3. Only counted tasks (frequency
                            // not 0) are increased, and the loop stops at the first matching id.
                            SignInActivity.this.adapter.notifyItemChanged(i + SignInActivity.this.adapter.getHeaderLayoutCount());

                        }

                        break;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
            }
        };

        apiCallback.setShowLoading(false);
        apiCallback.setShowError(false);
        apiCallback.setCancelable(false);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.actionRewardUrl(), request.getParams(), apiCallback);
    }

    /**
     * Only today's cell can post a sign-in, and only while isSigned is 1. Taps on other days, or
     * on today once signed, do nothing.
     */
    @Override
    public void onDaySignClick(int day) {
        if (day == signDay && isSigned == 1) {
            signIn(day);
        }
    }

}
