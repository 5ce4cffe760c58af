package com.lanvinix.wallet.gameshop.api;

import android.content.Context;

import com.kymjs.rxvolley.client.HttpParams;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.util.AppSession;
import com.welvivex.net.RequestManager;

/**
 * The game store's plain (unsigned) requests, sent with RequestManager: URLs under AppConfig.serverUrl + "game/" (the
 * gift claims are signed, under "api/game/"),
 * set again by init after serverUrl changes, and the common parameters.
 */
public class GameApi {
    /** The channel (agent game) the store's lists are for. */
    public static String gameToken;

    public static String URL_GAME_LIST;
    public static String URL_CLASSIFY_LIST;
    public static String GIFT_LIST_URL;
    public static String MY_GIFT_LIST_URL;
    public static String GIFT_URL;
    public static String ACTIVATION_CODE_URL;
    public static String GAME_DETAIL_URL;

    static {
        init(null);
    }

    public static void init(Context context) {
        String base = AppConfig.serverUrl + "game/";
        URL_GAME_LIST = base + "list";
        URL_CLASSIFY_LIST = base + "classify_list";
        GIFT_LIST_URL = base + "gift_list";
        MY_GIFT_LIST_URL = base + "my_gift_list";
        GAME_DETAIL_URL = base + "detail";
        // claiming a code is a signed request (SignedRequest + ApiCallback): under "api/"
        GIFT_URL = AppConfig.serverUrl + "api/game/gift";
        ACTIVATION_CODE_URL = AppConfig.serverUrl + "api/game/activation_code";
    }

    /** The common parameters; withAgent adds the channel (agentgame) the list is for. */
    public static HttpParams createParams(boolean withAgent) {
        HttpParams params = new HttpParams();
        params.put("app_id", AppSession.appId);
        params.put("client_id", AppSession.clientId);
        params.put("from", AppSession.from);
        params.put("user_token", AppSession.userToken);
        params.put("packagename", AppSession.packageName);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() + AppSession.timeOffset));
        if (withAgent) {
            params.put("agentgame", gameToken);
        }
        return params;
    }

    /** Whether the store's requests show a progress dialog. */
    public static void setLoading(boolean loading) {
        RequestManager.setShowLoading(loading);
    }
}
