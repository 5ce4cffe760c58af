/*
 * Validates the mobile number before either request. Sending a login SMS code then locks the code
 * button in a countdown. Logging in checks the number, the code and the agreement box in that
 * order before posting. Both requests serialise a bean with Gson, wrap it in SignedRequest and
 * post its params with an ApiCallback built from that request's token, showing a non-cancelable
 * dialog and error toasts. A successful login writes the user's fields to UserPrefs, keeps the
 * token in AppSession, opens LabelActivity and finishes this screen.
 */
package com.lanvinix.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.LoginMobileRequestBean;
import com.lanvinix.wallet.domain.LoginMobileResultBean;
import com.lanvinix.wallet.domain.SmsSendRequestBean;
import com.lanvinix.wallet.domain.SmsSendResultBean;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.PhoneUtils;
import com.lanvinix.wallet.util.UserPrefs;

/**
 * 登录: mobile number and SMS code (smstype "1"). The logged-in user and the new session's token are kept in
 * UserPrefs, then the label screen follows, with the day's log-in reward as its "login_reward" extra.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as smstype both when requesting the code and when logging in, so the two requests name
     * the same SMS kind.
     */
    private static final String SMS_TYPE_LOGIN = "1";

    @BindView(R.id.login_mobile_field)
    EditText loginMobileField;
    @BindView(R.id.login_code_field)
    EditText loginCodeField;
    @BindView(R.id.login_ok)
    Button loginOk;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.cb_agreement)
    CheckBox cb_agreement;
    @BindView(R.id.get_sms_button)
    TextView getSmsButton;

    /**
     * Created with the activity on the main thread, so countdown ticks run there; onDestroy clears
     * it.
     */
    private Handler handler = new Handler();

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        getSmsButton.setOnClickListener(this);
        loginOk.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so none touch the button after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_sms_button:
                sendSmsCode();
                break;
            case R.id.login_ok:
                login();
                break;
        }
    }

    /**
     * One tick a second; the button is off until the count reaches zero.
     */
    private void startCountdown(int second) {
        // Recursive: each call shows its number and posts the next call with one less. With a
        // count of 3 the button reads 3秒, 2秒, 1秒, and the call with 0 restores its label and
        // clickability three seconds after the first.
        if (second > 0) {
            getSmsButton.setClickable(false);
            getSmsButton.setText(second + "秒");
            final int next = second - 1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown(next);
                }
            }, 1000);
        } else {
            getSmsButton.setText("获取验证码");
            getSmsButton.setClickable(true);
        }
    }

    private void sendSmsCode() {
        String mobile = loginMobileField.getText().toString().trim();
        if (!PhoneUtils.isMobile(mobile)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }

        SmsSendRequestBean bean = new SmsSendRequestBean();
        bean.setMobile(mobile);
        bean.setSmstype(SMS_TYPE_LOGIN);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<SmsSendResultBean> callback = new ApiCallback<SmsSendResultBean>(this, request.getToken()) {
            @Override
            public void onSuccess(SmsSendResultBean result) {
                // A null result starts no countdown, so the button stays usable.
                if (result != null) {
                    startCountdown(AppConfig.smsCountdownSeconds);
                }
            }
        };
        // Modal while sending: the dialog can't be dismissed, and failures are toasted.
        callback.setShowDialog(true);
        callback.setDialogCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("发送中...");
        RxVolley.post(ApiUrls.smsSendUrl(), request.getParams(), callback);
    }

    private void login() {
        String mobile = loginMobileField.getText().toString().trim();
        String smscode = loginCodeField.getText().toString().trim();
        // Only the first failing check is reported.
        if (!PhoneUtils.isMobile(mobile)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        } else if (TextUtils.isEmpty(smscode)) {
            ToastUtils.show(this, "请先输入验证码");
            return;
        } else if (!cb_agreement.isChecked()) {
            ToastUtils.show(this, "请先阅读并同意用户协议");
            return;
        }

        LoginMobileRequestBean bean = new LoginMobileRequestBean();
        bean.setMobile(mobile);
        bean.setSmscode(smscode);
        bean.setSmstype(SMS_TYPE_LOGIN);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<LoginMobileResultBean> callback = new ApiCallback<LoginMobileResultBean>(this, request.getToken()) {
            @Override
            public void onSuccess(LoginMobileResultBean user) {
                // Nothing is stored and the screen stays open when the body is empty.
                if (user == null) {
                    return;
                }
                UserPrefs.setUserToken(user.getUser_token());
                // The in-memory copy for this run, kept alongside the stored one.
                AppSession.userToken = user.getUser_token();
                UserPrefs.setUserId(user.getUser_id());
                UserPrefs.setMobile(user.getMobile());
                UserPrefs.setUsername(user.getUsername());
                UserPrefs.setNickname(user.getNickname());
                UserPrefs.setAvatar(user.getAvatar());
                UserPrefs.setSignature(user.getSignature());
                UserPrefs.setAddress(user.getAddress());
                UserPrefs.setWalletName(user.getWallet_name());
                Intent intent = new Intent(LoginActivity.this, LabelActivity.class);
                // Added only when a reward came back, so LabelActivity gets no extra otherwise.
                if (user.getReward() != null) {
                    intent.putExtra(LabelActivity.LOGIN_REWARD_EXTRA, user.getReward());
                }
                startActivity(intent);
                // Finished so that going back from the label screen doesn't return here.
                finish();
            }
        };
        callback.setShowDialog(true);
        callback.setDialogCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("登录中...");
        RxVolley.post(ApiUrls.loginMobileUrl(), request.getParams(), callback);
    }
}
