/*
 * Screen where the user types an Alipay account and sends it to the server. On success it returns
 * RESULT_OK and closes. On failure nothing here closes it, so the typed input stays. The back area
 * closes the screen without setting a result.
 */
package com.lanvinix.wallet.walfare.drawcash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.DrawCashRequestBean;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;

/**
 * 绑定支付宝: the Alipay account withdrawals go to; RESULT_OK once the server holds it.
 */
public class BindAlipayActivity extends BaseActivity {
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_idcard)
    EditText et_idcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        ButterKnife.bind(this);
        tv_title.setText("绑定支付宝");
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces at either end are trimmed, so input made only of spaces counts as empty.
                // It is stopped with a toast before any request is sent.
                String account = et_idcard.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort(BindAlipayActivity.this, "请输入支付宝账号");
                    return;
                }
                bind(account);
            }
        });
    }

    private void bind(String account) {
        // Only the account is set on the bean. The bean is serialised to JSON and wrapped in a
        // SignedRequest, whose token goes to the callback and whose params are posted.
        DrawCashRequestBean bean = new DrawCashRequestBean();
        bean.setAccount(account);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(bean));
        ApiCallback<Object> callback = new ApiCallback<Object>(this, request.getToken()) {
            @Override
            public void onSuccess(Object result) {
                // DrawCashActivity reloads its info when it sees this RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        };
        RxVolley.post(ApiUrls.bindAlipayUrl(), request.getParams(), callback);
    }
}
