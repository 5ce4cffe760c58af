/*
 * First step of the number change: checks the stored mobile number with an SMS code. The number
 * field is filled from stored preferences and disabled, so codes are requested for, and
 * verification is sent with, that stored number. Sending posts a signed SmsSendRequestBean and, on
 * a non-null result, runs a one-second countdown on the send button. "下一步" posts a
 * LoginMobileRequestBean with the number, code and type "2", and a status of 2 tells
 * SettingPhoneActivity to show the bind step. The handler's pending ticks are cleared when the
 * view is destroyed.
 */
package com.lanvinix.wallet.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.LoginMobileRequestBean;
import com.lanvinix.wallet.domain.PhoneVerifyResultBean;
import com.lanvinix.wallet.domain.SmsSendRequestBean;
import com.lanvinix.wallet.domain.SmsSendResultBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.util.PhoneUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;

public class SettingPhoneOldFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;
    @BindView(R.id.et_code)
    EditText et_code;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.tv_right)
    TextView tv_right;

    Unbinder unbinder;

    /**
     * Constructed with the fragment, so ticks run on the constructing thread's looper and update
     * the button there.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_phone_old, container, false);
        unbinder = ButterKnife.bind(this, view);

        et_phone.setText(UserPrefs.getMobile());
        et_phone.setEnabled(false);
        tv_send_code.setOnClickListener(this);
        rl_left.setOnClickListener(this);

        tv_title.setText("验证手机号");
        tv_right.setText("下一步");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing queued ticks stops the countdown from touching tv_send_code once the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendSmsCode();
                break;
            case R.id.rl_left:
                SettingPhoneActivity activity = (SettingPhoneActivity) getActivity();
                // getActivity returns null once the fragment is detached; the check keeps a late
                // tap from throwing.
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.tv_right:
                verifyOldPhone();
                break;
        }
    }

    /**
     * Remaining seconds live in the button's tag; each tick reads it, and this method reschedules
     * itself one second later with one less. Starting at 2 the button shows "2秒", then "1秒", then
     * at 0 returns to its normal text and becomes clickable again, so a new request is blocked
     * while the count runs.
     */
    private void startCountdown(int second){
        tv_send_code.setTag(second);

        if(second > 0){
            tv_send_code.setClickable(false);
            tv_send_code.setText(second + "秒");

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int second = (int) tv_send_code.getTag();
                    startCountdown(second - 1);
                }
            }, 1000);
        }else{
            tv_send_code.setText("获取验证码");
            tv_send_code.setClickable(true);
        }
    }

    private void sendSmsCode() {
        String phone = et_phone.getText().toString().trim();

        // Since the field holds the disabled, pre-filled number, this check fails only when that
        // stored value is not accepted as a mobile number.
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtils.show(getActivity(), "请输入正确的手机号");
            return;
        }

        SmsSendRequestBean bean = new SmsSendRequestBean();
        bean.setMobile(phone);
        // Same SMS type as the bind step's send request.
        bean.setSmstype("4");
        String jsonInfo = GsonUtils.getGson().toJson(bean);
        SignedRequest request = new SignedRequest(jsonInfo);

        ApiCallback<SmsSendResultBean> callback = new ApiCallback<SmsSendResultBean>(getActivity(), request.getToken()) {
            @Override
            public void onSuccess(SmsSendResultBean result) {
                if (result != null) {
                    // A null result leaves the button untouched; the count length is
                    // AppConfig.thumbnailSize seconds.
                    SettingPhoneOldFragment.this.startCountdown(AppConfig.thumbnailSize);
                }
            }
        };

        callback.setShowDialog(true);
        callback.setDialogCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("发送中...");

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.smsSendUrl(), request.getParams(), callback);
    }

    private void verifyOldPhone() {
        String mobile = et_phone.getText().toString().trim();
        String smscode = et_code.getText().toString().trim();

        // Format is checked before the code, and only the first failure is reported.
        if (!PhoneUtils.isMobile(mobile)) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.toast_phone_format_error));
            return;
        } else if (TextUtils.isEmpty(smscode)) {
            ToastUtils.show(getActivity(), "请先输入验证码");
            return;
        }

        LoginMobileRequestBean bean = new LoginMobileRequestBean();
        bean.setMobile(mobile);
        bean.setSmscode(smscode);
        // Type "2", the same value the bind step puts in its modify request.
        bean.setSmstype("2");

        String jsonInfo = GsonUtils.getGson().toJson(bean);
        SignedRequest request = new SignedRequest(jsonInfo);

        ApiCallback<PhoneVerifyResultBean> callback = new ApiCallback<PhoneVerifyResultBean>(getActivity(), request.getToken()) {
            @Override
            public void onSuccess(PhoneVerifyResultBean result) {
                if (result != null) {
                    // Only status 2 advances to the bind step; other statuses show a toast and a
                    // null result does nothing, leaving this step visible.
                    if (result.getStatus() == 2) {
                        ((SettingPhoneActivity)SettingPhoneOldFragment.this.getActivity()).showBindFragment();
                    } else {
                        ToastUtils.show(SettingPhoneOldFragment.this.getContext(), "验证失败");
                    }
                }
            }
        };

        callback.setShowDialog(true);
        callback.setDialogCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("登录中...");

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.loginMobileUrl(), request.getParams(), callback);
    }

}
