/*
 * Changes the password of the stored mobile number using an SMS verification code. The phone field
 * is filled from UserPrefs and locked. tv_send_code requests an SMS of type "3" and, on success,
 * starts a countdown that keeps the button unclickable. tv_right validates the form and posts the
 * mobile number, new password, code and the same type. A single Handler drives the countdown and
 * is cleared in onDestroy.
 */
package com.lanvinix.wallet.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.SettingPasswordRequestBean;
import com.lanvinix.wallet.domain.SmsSendRequestBean;
import com.lanvinix.wallet.domain.SmsSendResultBean;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.PhoneUtils;
import com.lanvinix.wallet.util.UserPrefs;

public class SettingPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password_again)
    EditText et_password_again;

    /**
     * Created on the UI thread during construction, so countdown ticks run on the UI thread and
     * may touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        ButterKnife.bind(this);
        tv_title.setText("修改密码");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);
        tv_right.setTextColor(getResources().getColor(R.color.text_blue));
        tv_send_code.setOnClickListener(this);
        rl_left.setOnClickListener(this);

        et_phone.setText(UserPrefs.getMobile());
        // The field is disabled, so both requests always use the saved mobile number.
        et_phone.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Pending countdown ticks are dropped before destroy, so none touch tv_send_code
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_send_code:
                sendSmsCode();
                break;
            case R.id.tv_right:
                submitNewPassword();
                break;
        }
    }

    // the remaining seconds are kept in the view's tag and counted down once a second
    private void countDown(int number) {
        // Example with 3: shows 3秒, then 2秒 and 1秒 at one-second steps, then countDown(0) restores
        // 获取验证码 and makes the view clickable again. While the count runs, the view is unclickable,
        // so a second countdown cannot start from a click.
        tv_send_code.setTag(number);
        if (number <= 0) {
            tv_send_code.setText("获取验证码");
            tv_send_code.setClickable(true);
            return;
        }
        tv_send_code.setClickable(false);
        tv_send_code.setText(number + "秒");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int number = (int) tv_send_code.getTag();
                countDown(number - 1);
            }
        }, 1000);
    }

    void sendSmsCode() {
        final String mobile = et_phone.getText().toString().trim();
        // Rejected numbers show a toast and send nothing.
        if (!PhoneUtils.isMobile(mobile)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }

        SmsSendRequestBean smsSendRequestBean = new SmsSendRequestBean();
        smsSendRequestBean.setMobile(mobile);
        // submitNewPassword sends the same "3" as its smstype.
        smsSendRequestBean.setSmstype("3");
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(smsSendRequestBean));
        ApiCallback<SmsSendResultBean> callback = new ApiCallback<SmsSendResultBean>(this, request.getKey()) {
            @Override
            public void onSuccess(SmsSendResultBean bean) {
                // The countdown starts only after the server answers with a non-null body; a
                // failure leaves the button usable.
                if (bean != null) {
                    countDown(AppConfig.smsCountdownSeconds);
                }
            }
        };
        callback.setShowDialog(true);
        callback.setCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("发送中...");
        RxVolley.post(ApiUrls.getSmsSendUrl(), request.getParams(), callback);
    }

    /**
     * Checks run in order: phone empty, phone format, password empty, confirmation empty,
     * mismatch, code empty. The first failure shows a toast and stops. Both passwords are trimmed
     * before they are compared and sent, so leading and trailing spaces are dropped.
     */
    private void submitNewPassword() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getResources().getString(R.string.toast_phone_is_null));
            return;
        }
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtils.show(this, getResources().getString(R.string.toast_phone_format_error));
            return;
        }
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, getResources().getString(R.string.toast_password_is_null));
            return;
        }
        String password_again = et_password_again.getText().toString().trim();
        if (TextUtils.isEmpty(password_again)) {
            ToastUtils.show(this, getResources().getString(R.string.toast_password_again_is_null));
            return;
        }
        if (!password_again.equals(password)) {
            ToastUtils.show(this, getResources().getString(R.string.toast_password_not_equal));
            return;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, getResources().getString(R.string.toast_code_is_null));
            return;
        }

        SettingPasswordRequestBean bean = new SettingPasswordRequestBean();
        bean.setMobile(phone);
        bean.setNew_pass(password);
        bean.setSmscode(code);
        // Matches the smstype used when the code was requested in sendSmsCode.
        bean.setSmstype("3");

        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback callback = new ApiCallback<String>(this, request.getKey()) {
            @Override
            public void onSuccess(String bean) {
                // The response body is ignored; any successful reply counts as done.
                ToastUtils.show(SettingPasswordActivity.this, "修改完成");
                finish();
            }
        };
        callback.setShowDialog(true);
        callback.setCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("发送中...");
        RxVolley.post(ApiUrls.getSettingPasswordUrl(), request.getParams(), callback);
    }
}
