/*
 * Second step of the number change: the user types a new mobile number, requests an SMS code for
 * it and submits both. Sending posts a signed SmsSendRequestBean and, on a non-null result, starts
 * a one-second countdown on the send button. The "完成" button posts a ModifyMobileRequestBean
 * carrying the new number, the stored old number and the code; a status of 2 makes the hosting
 * SettingPhoneActivity log out, and any other status shows a toast. Pending countdown ticks are
 * cancelled when the view is destroyed.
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
import com.lanvinix.wallet.domain.ModifyMobileRequestBean;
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
import com.umeng.analytics.MobclickAgent;

public class SettingPhoneBindFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;
    @BindView(R.id.et_phone)
    EditText et_phone;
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
     * Created with the fragment, so it posts to the looper of the thread that constructed it; the
     * countdown ticks run there and update the button directly.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_phone_bind, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The label shows the currently stored number; the new number comes only from et_phone.
        tv_phone.setText(UserPrefs.getMobile());
        tv_send_code.setOnClickListener(this);
        rl_left.setOnClickListener(this);

        tv_title.setText("验证手机号");
        tv_right.setText("完成");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping queued ticks first keeps the countdown from reaching tv_send_code after its
        // view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendSmsCode();
                break;
            case R.id.rl_left:
                ((SettingPhoneActivity)getActivity()).finish();
                break;
            case R.id.tv_right:
                // The event is logged before validation, so it counts every tap, including ones
                // that submitPhoneChange rejects.
                MobclickAgent.onEvent(getActivity(), "mgc_wallet_setting_modify_mobile_click");
                submitPhoneChange();
                break;
        }
    }

    /**
     * Keeps the remaining seconds in the button's tag and reschedules itself once a second:
     * starting at 3 it shows "3秒", then "2秒", "1秒", and at 0 restores the original text and makes
     * the button clickable again. The button stays unclickable in between, so a second send cannot
     * start while a countdown runs.
     */
    private void startCountdown(int second) {
        tv_send_code.setTag(second);
        if (second > 0) {
            tv_send_code.setClickable(false);
            tv_send_code.setText(second + "秒");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the tag rather than the captured value, so the tag is the single
                    // source of the remaining count.
                    int second = (int) tv_send_code.getTag();
                    startCountdown(second - 1);
                }
            }, 1000);
        } else {
            tv_send_code.setText("获取验证码");
            tv_send_code.setClickable(true);
        }
    }

    private void sendSmsCode() {
        String phone = et_phone.getText().toString().trim();

        // A malformed number is rejected locally with a toast, and no request is made.
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtils.show(getActivity(), "请输入正确的手机号");
            return;
        }

        SmsSendRequestBean bean = new SmsSendRequestBean();
        bean.setMobile(phone);
        bean.setSmstype("4");
        String jsonInfo = GsonUtils.getGson().toJson(bean);
        SignedRequest request = new SignedRequest(jsonInfo);

        ApiCallback<SmsSendResultBean> callback = new ApiCallback<SmsSendResultBean>(getActivity(), request.getToken()) {
            @Override
            public void onSuccess(SmsSendResultBean result) {
                if (result != null) {
                    // A null result leaves the button as it is; the countdown length comes from
                    // AppConfig.thumbnailSize.
                    SettingPhoneBindFragment.this.startCountdown(AppConfig.thumbnailSize);
                }
            }
        };

        callback.setShowDialog(true);
        callback.setDialogCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("发送中...");

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.smsSendUrl(), request.getParams(), callback);
    }

    private void submitPhoneChange() {
        final String mobile = et_phone.getText().toString().trim();
        String smscode = et_code.getText().toString().trim();

        // Number format is checked before the code, so only the first failing check is reported.
        if (!PhoneUtils.isMobile(mobile)) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.toast_phone_format_error));
            return;
        } else if (TextUtils.isEmpty(smscode)) {
            ToastUtils.show(getActivity(), "请先输入验证码");
            return;
        }

        ModifyMobileRequestBean bean = new ModifyMobileRequestBean();
        bean.setMobile(mobile);
        // The old number is read from stored preferences, not from the screen.
        bean.setOld_mobile(UserPrefs.getMobile());
        bean.setSmscode(smscode);
        bean.setSmstype("2");

        String jsonInfo = GsonUtils.getGson().toJson(bean);
        SignedRequest request = new SignedRequest(jsonInfo);

        // Only status 2 (verified) logs the user out and closes the activity.
        ApiCallback<PhoneVerifyResultBean> callback = new ApiCallback<PhoneVerifyResultBean>(getActivity(), request.getToken()) {
            @Override
            public void onSuccess(PhoneVerifyResultBean result) {
                if (result != null) {
                    if (result.getStatus() == 2) {
                        ((SettingPhoneActivity)SettingPhoneBindFragment.this.getActivity()).logout();
                    } else {
                        // A null result shows nothing at all.
                        ToastUtils.show(SettingPhoneBindFragment.this.getContext(), "验证失败");
                    }
                }
            }
        };

        callback.setShowDialog(true);
        callback.setDialogCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("正在请求...");

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.modifyMobileUrl(), request.getParams(), callback);
    }

}
