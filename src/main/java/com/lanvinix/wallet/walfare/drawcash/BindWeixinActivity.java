/*
 * Shows how to receive withdrawals through WeChat, with a QR code built on the device. The code
 * encodes the server's binding page together with the stored user id. The back area closes the
 * screen.
 */
package com.lanvinix.wallet.walfare.drawcash;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.util.UserPrefs;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 微信提现: how to receive withdrawals in WeChat; the QR code opens the binding page for this user.
 */
public class BindWeixinActivity extends BaseActivity {
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_methord2)
    TextView tv_methord2;
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.ll_qrcode)
    LinearLayout ll_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_weixin);
        ButterKnife.bind(this);
        tv_title.setText("微信提现");
        tv_methord2.setText("用微信扫描下方二维码，关注公众号后即可收到提现");
        // Converts 160 dp to pixels for a square code, for example 480 px on a screen with density
        // 3.
        int size = (int) DisplayUtil.dip2px(this, 160);
        // The user id is read from UserPrefs when the screen is created, so the code carries
        // whoever is logged in at that moment.
        iv_qrcode.setImageBitmap(CodeUtils.createImage(AppConfig.serverUrl + "page/weixin_bind?user=" + UserPrefs.getUserId(), size, size, null));
        ll_qrcode.setVisibility(View.VISIBLE);
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
