package com.lanvinix.wallet.http;

import com.lanvinix.wallet.net.ApiUrls;

/**
 * The trade endpoints under the names the trade screens use.
 */
public class HttpUrls {
    public static String getTradeGameListUrl() { return ApiUrls.getTradeGameUrl(); }
    public static String getTradeServerListUrl() { return ApiUrls.serverListUrl(); }
    public static String getTradeRoleListUrl() { return ApiUrls.roleListUrl(); }
    public static String getTradeAccountListUrl() { return ApiUrls.getMyGameAccountListUrl(); }
}
