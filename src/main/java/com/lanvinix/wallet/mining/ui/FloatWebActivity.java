package com.lanvinix.wallet.mining.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.listener.LoadStateListener;
import com.lanvinix.wallet.ui.TranslucentActionBar;

/**
 * The web pages of the mining menu (user centre, real-name check, local wallet), opened from the float window: the
 * page is asked for with the signed parameters (query, "key=..&data=..") appended to its URL.
 */
public class FloatWebActivity extends BaseActivity implements LoadStateListener {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_QUERY = "query";

    /** authKey opens sealed answers; these pages answer in plain HTML, so it isn't needed here. */
    public static void start(Context context, String url, String title, String query, String authKey) {
        Intent intent = new Intent(context, FloatWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_QUERY, query);
        // started from the float window's service context
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_web);
        TranslucentActionBar actionBar = findViewById(R.id.actionbar);
        actionBar.setData(getIntent().getStringExtra(EXTRA_TITLE), R.mipmap.back_normal, null, 0, null, this);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        String query = getIntent().getStringExtra(EXTRA_QUERY);
        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + query);
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadComplete() {
        finish();
    }

    @Override
    public void onLoadFailed() {
    }
}
