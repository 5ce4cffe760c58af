/*
 * Runs one payment from opening to closing. onCreate reads the order extras, shows the amount,
 * loads the web pay page with query as its query string, and registers a NativeListener with
 * SdkNative. The listener's success leads to confirmPayment, which posts the same query pairs to
 * the SDK pay URL. The listener's failure, a malformed query or a failed post all lead to
 * payFailed.
 */
package com.lanvinix.wallet.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.game.sdk.so.NativeListener;
import com.game.sdk.so.SdkNative;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.lanvinix.wallet.App;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.PaymentCallbackInfo;
import com.lanvinix.wallet.domain.PaymentErrorMsg;
import com.lanvinix.wallet.listener.OnPaymentListener;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;

import java.net.URLDecoder;

/**
 * 网页支付: the pay page of a token purchase. It shows the order and the server's pay page for the signed order
 * (query), and has the pay SDK take the payment. The outcome goes to the App's payment listener: the SDK's
 * refusal as paymentError; a payment is confirmed with the server, which adds the tokens, as paymentSuccess.
 * Either way the page then closes.
 */
public class WebPayActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_QUERY = "extra_query";
    public static final String EXTRA_PRICE = "extra_price";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_TOKEN = "extra_token";

    /**
     * Filled from the intent in onCreate and read later by confirmPayment (query, token) and
     * payFailed (price).
     */
    String query;
    float price;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_pay);

        query = getIntent().getStringExtra(EXTRA_QUERY);
        // A missing price extra reads as 0, and that 0 then appears both in the amount text and in
        // a failure's money.
        price = getIntent().getFloatExtra(EXTRA_PRICE, 0);
        token = getIntent().getStringExtra(EXTRA_TOKEN);
        // The amount line joins name and price: name Gold and price 6 give "Gold  ￥6.0", and with
        // no name only "￥6.0" shows.
        String name = getIntent().getStringExtra(EXTRA_NAME);

        ((TextView) findViewById(R.id.tv_title)).setText("支付");
        ((TextView) findViewById(R.id.tv_amount)).setText((TextUtils.isEmpty(name) ? "" : name + "  ") + "￥" + price);
        findViewById(R.id.rl_left).setOnClickListener(this);

        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps the page's own navigation inside this WebView instead of
        // handing it to a browser.
        webView.setWebViewClient(new WebViewClient());
        // query is appended unchanged, so it must already be URL-encoded; confirmPayment decodes
        // the same pairs.
        webView.loadUrl(ApiUrls.getWebPayUrl() + "?" + query);

        // The SDK answers through this listener. onSuccess goes on to the server confirmation, and
        // onFail passes the SDK's code and message to payFailed unchanged.
        SdkNative.initNetConfig(this, new NativeListener() {
            @Override
            public void onSuccess() {
                confirmPayment();
            }

            @Override
            public void onFail(int code, String msg) {
                payFailed(code, msg);
            }
        });
    }

    /** The SDK took the payment: the server adds the tokens to the order's account. */
    void confirmPayment() {
        HttpParams params = new HttpParams();
        // Each key=value pair of query becomes a decoded form field, e.g. "a=1&b=x%20y" gives a=1
        // and b=x y.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' (indexOf gives -1, so substring throws) or a bad percent escape
            // stops the whole confirmation with payFailed(-1, 订单错误) before anything is posted.
            try {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                payFailed(-1, "订单错误");
                return;
            }
        }
        // The callback carries the token passed to start. On success it hands the server's
        // PaymentCallbackInfo to the listener and closes; on failure it calls payFailed with the
        // server's code parsed as a number.
        ApiCallback<PaymentCallbackInfo> callback = new ApiCallback<PaymentCallbackInfo>(this, token) {
            @Override
            public void onSuccess(PaymentCallbackInfo info) {
                OnPaymentListener listener = App.getInstance().getPaymentListener();
                if (listener != null) {
                    listener.paymentSuccess(info);
                }
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                payFailed(Integer.parseInt(code), msg);
            }
        };
        callback.setShowError(false);
        callback.setShowLoading(true);
        RxVolley.post(ApiUrls.getSdkPayUrl(), params, callback);
    }

    /**
     * Builds the error from the given code and message plus the order price. With no listener set
     * nothing is reported, but the screen still closes.
     */
    void payFailed(int code, String msg) {
        PaymentErrorMsg error = new PaymentErrorMsg();
        error.code = code;
        error.money = price;
        error.msg = msg;
        OnPaymentListener listener = App.getInstance().getPaymentListener();
        if (listener != null) {
            listener.paymentError(error);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Leaving by the back arrow finishes without calling either paymentSuccess or
        // paymentError.
        if (v.getId() == R.id.rl_left) {
            finish();
        }
    }

    /**
     * Every order field travels as an intent extra that onCreate reads back; token goes unchanged
     * to the confirmation callback.
     */
    public static void start(Context context, String query, float price, String productName, String token) {
        Intent intent = new Intent(context, WebPayActivity.class);
        intent.putExtra(EXTRA_QUERY, query);
        intent.putExtra(EXTRA_PRICE, price);
        intent.putExtra(EXTRA_NAME, productName);
        intent.putExtra(EXTRA_TOKEN, token);
        context.startActivity(intent);
    }
}
