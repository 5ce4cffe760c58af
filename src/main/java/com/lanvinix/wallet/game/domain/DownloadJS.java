/*
 * Bridge object a WebView page calls through its @JavascriptInterface methods. Binding, start and
 * pause events and status queries are forwarded to the DownloadListener given at construction, and
 * the game detail screen is opened from the Activity.
 */
package com.lanvinix.wallet.game.domain;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.lanvinix.wallet.game.ui.GameDetailActivity;

public class DownloadJS {
    private static final String TAG = "DownloadJS";
    private Activity context;
    private DownloadListener downloadListener;
    String gameId;

    public DownloadJS(Activity context, DownloadListener downloadListener) {
        this.context = context;
        this.downloadListener = downloadListener;
    }

    @JavascriptInterface
    public void setStatus(String gameId,int status) {
    }

    @JavascriptInterface
    public void bindGame(String gameId, String gameName, String gameImg) {
        // WebView runs bridge methods on its own thread, not the main thread, so listener
        // callbacks must not touch views directly.
        downloadListener.onBind(gameId, gameName, gameImg);
    }

    @JavascriptInterface
    public void onStart(String gameId, String cpcode) {
        // cpcode is ignored; only gameId reaches the listener.
        downloadListener.onDownloadStart(gameId);
    }

    @JavascriptInterface
    public void onPause(String gameId) {
        downloadListener.onDownloadPause(gameId);
    }

    @JavascriptInterface
    public void onProcess(String gameId, int progress) {
    }

    @JavascriptInterface
    public void onComplete(String gameId) {
    }

    @JavascriptInterface
    public int getStatus(String gameId) {
        // The listener's int is returned to the page as is.
        return downloadListener.getStatus(gameId);
    }

    /**
     * 跳转至游戏详情
     */
    @JavascriptInterface
    public void gotoGameDetail(String json) {
        // The JSON string is passed through unparsed, and the stored Activity is the launch
        // context.
        GameDetailActivity.start(context, json);
    }

}
