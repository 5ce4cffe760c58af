/*
 * Invitation screen. loadLink fetches the user's share URL, shows it as text and as a QR code made
 * on the device, and keeps it in url. The share button sends that URL to WeChat as a link, with
 * the app name as title and no thumbnail. The button does nothing until the URL has loaded.
 */
package com.lanvinix.wallet.walfare.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.ShareUrlResultBean;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 邀请好友: the user's invitation link (the server's share link) as text and QR code, and sharing it to WeChat.
 */
public class InviteActivity extends BaseActivity {
    private TextView linkView;
    private ImageView qrView;
    /**
     * Null until loadLink succeeds with a body. The share button checks it before sharing.
     */
    private String url;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ((TextView) findViewById(R.id.tv_title)).setText("邀请好友");
        linkView = findViewById(R.id.tv_content);
        qrView = findViewById(R.id.iv_qrcode);
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the link arrives, or after a load that returned a null body,
                // are ignored without any message.
                if (url != null) {
                    ShareHelper.share(InviteActivity.this, SHARE_MEDIA.WEIXIN, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA media) {
                            // Only a finished share shows a toast. Errors and cancels are silent.
                            ToastUtils.showShort(InviteActivity.this, "分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA media, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA media) {
                        }
                    }, url, getString(R.string.app_name), "邀请你一起领福利", null);
                }
            }
        });
        loadLink();
    }

    private void loadLink() {
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(new BaseRequestBean()));
        ApiCallback<ShareUrlResultBean> callback = new ApiCallback<ShareUrlResultBean>(this, request.getToken()) {
            @Override
            public void onSuccess(ShareUrlResultBean result) {
                // A null body leaves the text, the QR code and url unchanged.
                if (result != null) {
                    url = result.getUrl();
                    linkView.setText(url);
                    // Converts 180 dp to pixels for a square code, for example 540 px at density
                    // 3.
                    int size = DisplayUtil.dip2px(InviteActivity.this, 180);
                    qrView.setImageBitmap(CodeUtils.createImage(url, size, size, null));
                }
            }
        };
        RxVolley.post(ApiUrls.getShareUrl(), request.getParams(), callback);
    }
}
