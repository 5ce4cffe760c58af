/*
 * Builds each endpoint URL at call time by joining AppConfig.serverUrl with a path: through api()
 * for "api/" paths and inline for the "page/" web pages. A change to serverUrl therefore reaches
 * the next call. Many methods are aliases that call another method here and return the identical
 * string, so changing one path changes every name that leads to it. Nothing is cached or checked;
 * each method is a plain string join.
 */
package com.lanvinix.wallet.net;

import com.lanvinix.wallet.constant.AppConfig;

/**
 * 接口地址: every endpoint on AppConfig.serverUrl ("api/..." for the signed requests, "page/..." for web pages).
 * One method per endpoint; the other names callers use for the same endpoint hand on to it.
 */
public class ApiUrls {

    // start-up, log-in, main screen
    public static String getStartupUrl() { return api("startup"); }
    public static String getGuidanceUrl() { return api("guidance"); }
    public static String getSetGuidanceUrl() { return api("guidance/set"); }
    public static String getHomeShowUrl() { return api("home_show"); }
    public static String getVersionUrl() { return api("version"); }
    /**
     * version() returns exactly getVersionUrl(), so the two can't drift apart.
     */
    public static String version() { return getVersionUrl(); }
    public static String getNewsCategoryUrl() { return api("news_category"); }
    public static String getShareUrl() { return api("share"); }
    public static String share() { return getShareUrl(); }
    public static String getActionRewardUrl() { return api("action_reward"); }
    public static String actionRewardUrl() { return getActionRewardUrl(); }
    /**
     * getRewardUrl is a third name for action_reward, not a separate reward endpoint.
     */
    public static String getRewardUrl() { return getActionRewardUrl(); }
    public static String getSmsSendUrl() { return api("sms_send"); }
    public static String smsSendUrl() { return getSmsSendUrl(); }
    /**
     * Four names here lead to the one sms_send path.
     */
    public static String sendSmsUrl() { return getSmsSendUrl(); }
    public static String smsSend() { return getSmsSendUrl(); }
    public static String loginMobileUrl() { return api("login_mobile"); }
    public static String modifyMobileUrl() { return api("modify_mobile"); }

    // wallet, time tokens
    public static String getTokenListUrl() { return api("token_list"); }
    /**
     * tokenListUrl is the alias of token_list; getTokensUrl, below, goes to token_balance instead.
     */
    public static String tokenListUrl() { return getTokenListUrl(); }
    public static String getTokenBalanceUrl() { return api("token_balance"); }
    public static String tokenBalanceUrl() { return getTokenBalanceUrl(); }
    public static String getTokensUrl() { return getTokenBalanceUrl(); }
    public static String getChannelTokenUrl() { return api("channel_token"); }
    public static String channelTokenUrl() { return getChannelTokenUrl(); }
    public static String getTransactionHistoryUrl() { return api("transaction_history"); }
    public static String transactionHistoryUrl() { return getTransactionHistoryUrl(); }
    public static String getTransferUrl() { return api("transfer"); }
    public static String transferDetailUrl() { return api("transfer_detail"); }
    public static String getSdkPayUrl() { return api("sdk_pay"); }
    /**
     * A web page rather than a signed request, so it is joined inline without the "api/" prefix.
     */
    public static String getWebPayUrl() { return AppConfig.serverUrl + "page/pay"; }

    // red packets
    public static String createRedEnvelopUrl() { return api("red_envelop/create"); }
    public static String getRedEnvelopDetail() { return api("red_envelop/detail"); }
    public static String getRedEnvelopListUrl() { return api("red_envelop/list"); }

    // welfare, lucky draw, real-name check
    public static String getWalfareListUrl() { return api("walfare_list"); }
    /**
     * GradeLoader posts to this path; getGradeUrl gives the same string.
     */
    public static String getGradeInfoUrl() { return api("grade_info"); }
    public static String getGradeUrl() { return getGradeInfoUrl(); }
    public static String getGradeListUrl() { return api("grade_list"); }
    public static String luckyDrawUrl() { return api("lucky/draw"); }
    public static String luckyRecordsUrl() { return api("lucky/records"); }
    public static String getFaceIdCardAuthUrl() { return api("face_idcard_auth"); }
    public static String luckyHistoryUrl() { return api("lucky/history"); }
    public static String drawCashInfoUrl() { return api("drawcash/info"); }
    public static String bindAlipayUrl() { return api("drawcash/bind_alipay"); }
    public static String drawCashUrl() { return api("drawcash/withdraw"); }

    // mining
    public static String getMiningTickUrl() { return api("mining_tick"); }
    /**
     * These page URLs carry no query, so FloatWebActivity's join puts "?" before the query it is
     * given.
     */
    public static String getUserCenterUrl() { return AppConfig.serverUrl + "page/user_center"; }
    public static String getRealNameAuthUrl() { return AppConfig.serverUrl + "page/real_name_auth"; }
    public static String getLocalWalletUrl() { return AppConfig.serverUrl + "page/local_wallet"; }

    // home tab, game subjects
    public static String getBannerUrl() { return api("lucky/list"); }
    public static String luckyListUrl() { return getBannerUrl(); }
    public static String getPropertyUrl() { return api("home_property"); }
    public static String homePropertyUrl() { return getPropertyUrl(); }
    public static String getTopSubjectUrl() { return api("top_subject"); }
    public static String topGameSubjectUrl() { return getTopSubjectUrl(); }
    public static String getFollowUrl() { return api("follow"); }
    public static String getFavoriteUrl() { return api("favorite"); }
    public static String getIssueCommentListUrl() { return api("issue/comment_list"); }
    public static String getIssueCommentUrl() { return api("issue/comment"); }
    public static String getLikeUrl() { return api("like"); }
    public static String getIssueDetailUrl() { return api("issue/detail"); }

    // game store
    public static String getGameNewListUrl() { return api("game/new_list"); }
    public static String getClassificationUrl() { return api("game/classification"); }
    public static String getFactoryListUrl() { return api("game/factory_list"); }

    // mini games
    public static String getMiniGameUrl() { return api("minigame"); }
    /**
     * Returns minigame/more, beside getMiniGameUrl's minigame.
     */
    public static String getUrl() { return api("minigame/more"); }

    // game-account trading
    public static String getTradeGameUrl() { return api("trade/game_list"); }
    public static String getTradeBannerUrl() { return api("trade/banner"); }
    public static String getMyGameListUrl() { return api("trade/my_game_list"); }
    /**
     * Also reached as tradeGameServers and as HttpUrls.getTradeServerListUrl.
     */
    public static String serverListUrl() { return api("trade/server_list"); }
    public static String tradeGameServers() { return serverListUrl(); }
    public static String roleListUrl() { return api("trade/role_list"); }
    /**
     * HttpUrls.getTradeAccountListUrl goes to trade/my_account_list, below, and not to this path.
     */
    public static String tradeAccountList() { return api("trade/account_list"); }
    public static String getMyGameAccountListUrl() { return api("trade/my_account_list"); }
    public static String getPublishTradeUrl() { return api("trade/publish"); }
    public static String publishTradeUrl() { return getPublishTradeUrl(); }
    public static String editTradeUrl() { return api("trade/edit"); }
    public static String purchaseTradeUrl() { return api("trade/purchase"); }
    public static String tradePurchase() { return purchaseTradeUrl(); }
    /**
     * trade/withdraw is a separate path from drawCashUrl's drawcash/withdraw.
     */
    public static String getWithdrawTradeUrl() { return api("trade/withdraw"); }
    public static String getTradeHistoryUrl() { return api("trade/history"); }
    public static String getUpdatePriceUrl() { return api("trade/update_price"); }
    public static String getOffShelfUrl() { return api("trade/off_shelf"); }
    public static String getOnShelfUrl() { return api("trade/on_shelf"); }

    // profile
    public static String profileStatisticsUrl() { return api("profile/statistics"); }
    public static String getMyArticlesUrl() { return api("profile/articles"); }
    public static String getFollowListUrl() { return api("profile/follow_list"); }
    public static String getGameEvaluateListUrl() { return api("profile/game_evaluates"); }
    public static String getPlayedGameListUrl() { return api("profile/played_games"); }
    public static String getCollectIssueListUrl() { return api("profile/collect_issues"); }
    public static String getCollectGameUrl() { return api("profile/collect_games"); }
    public static String userArticleCommentsUrl() { return api("profile/article_comments"); }
    public static String userCircleCommentsUrl() { return api("profile/circle_comments"); }

    // settings
    public static String getUpdateUserInfoUrl() { return api("user/update_info"); }
    /**
     * updateNickname, updateNicknameUrl and updateSignatureUrl all give user/update_info, the same
     * string as getUpdateUserInfoUrl.
     */
    public static String updateNickname() { return getUpdateUserInfoUrl(); }
    public static String updateNicknameUrl() { return getUpdateUserInfoUrl(); }
    public static String updateSignatureUrl() { return getUpdateUserInfoUrl(); }
    public static String getUpdateAvatarUrl() { return api("user/update_avatar"); }
    public static String updateAvatar() { return getUpdateAvatarUrl(); }
    public static String getHeadListUrl() { return api("user/head_list"); }
    public static String getSetHeadUrl() { return api("user/set_head"); }
    public static String getSettingPasswordUrl() { return api("user/set_password"); }

    // circles
    public static String getEditPostUrl() { return api("circle/edit_post"); }
    public static String getKolGameListUrl() { return api("circle/kol_games"); }
    public static String getKolInfoUrl() { return api("circle/kol_info"); }
    public static String getCircleListUrl() { return api("circle/list"); }
    public static String getCreateCircleUrl() { return api("circle/create"); }
    public static String getCircleDetailUrl() { return api("circle/detail"); }
    public static String getJoinCircleUrl() { return api("circle/join"); }
    public static String getCirclePostsUrl() { return api("circle/posts"); }
    public static String getCreatePostUrl() { return api("circle/create_post"); }
    public static String getDeletePostUrl() { return api("circle/delete_post"); }

    // discover, articles
    public static String getPublishArticleUrl() { return api("article/publish"); }
    /**
     * publishUrl is the article publish path, not trade/publish.
     */
    public static String publishUrl() { return getPublishArticleUrl(); }
    public static String getUploadImageUrl() { return api("upload"); }
    /**
     * uploadUrl and getUploadImageUrl both give the bare upload path.
     */
    public static String uploadUrl() { return getUploadImageUrl(); }
    public static String getArticleListUrl() { return api("article/list"); }
    public static String getArticleDetailUrl() { return api("article/detail"); }
    public static String getCommentListUrl() { return api("comment/list"); }
    /**
     * getCommentUrl is comment/add, which differs from getIssueCommentUrl's issue/comment.
     */
    public static String getCommentUrl() { return api("comment/add"); }
    public static String getCommentLikeUrl() { return api("comment/like"); }

    // sign-in, tasks
    public static String taskListUrl() { return api("task_list"); }
    public static String signInfoUrl() { return api("sign_info"); }
    public static String signInUrl() { return api("sign_in"); }
    public static String qqKeyUrl() { return api("qq_key"); }

    /**
     * serverUrl is joined with no separator, so it has to end in "/". A base of B/ gives
     * B/api/version for getVersionUrl.
     */
    private static String api(String path) {
        return AppConfig.serverUrl + "api/" + path;
    }
}
