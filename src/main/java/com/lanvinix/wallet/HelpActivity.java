/*
 * Launched through start(), which packs the title and URL as extras. onCreate shows the title,
 * enables JavaScript, makes a finished page end the pull-to-refresh and a pull reload the page,
 * then loads the URL.
 */
package com.lanvinix.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A help page: the title bar shows the title given, the page its URL; pulling down loads it again.
 */
public class HelpActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    RelativeLayout rl_left;
    TextView tvTitleName;
    WebView webView;
    PtrClassicFrameLayout ptrRefresh;

    /**
     * Either argument may be null, and getStringExtra then returns null on the receiving side.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        tvTitleName.setText(getIntent().getStringExtra(EXTRA_TITLE));
        webView.getSettings().setJavaScriptEnabled(true);
        // Every finished page load, the first one included, ends the refresh indicator, so a pull
        // stops spinning once the reloaded page is done.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ptrRefresh.refreshComplete();
            }
        });
        ptrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                webView.reload();
            }
        });
        // Loaded last, after the client and handler are set, so the first page's finish is
        // reported too.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    public void onClick(View v) {
        // Only the rl_left view closes the page; clicks from any other id do nothing.
        if (v.getId() == R.id.rl_left) {
            finish();
        }
    }
}
