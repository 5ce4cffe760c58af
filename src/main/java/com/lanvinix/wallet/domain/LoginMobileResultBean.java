/*
 * Holds the log-in answer: identity and profile strings, the new token and an optional reward. No
 * field has a setter, so all of it stays as parsed.
 */
package com.lanvinix.wallet.domain;

/**
 * The logged-in user and the session's new token (kept in UserPrefs), and the day's first-log-in reward (null when
 * already given).
 */
public class LoginMobileResultBean {
    /**
     * BaseRequestBean copies AppSession.userToken when each request bean is constructed. Any
     * request built before AppSession takes this token still carries the old one.
     */
    private String user_token;
    private String user_id;
    private String mobile;
    private String username;
    private String nickname;
    private String avatar;
    private String signature;
    private String address;
    private String wallet_name;
    /**
     * Check this for null before reading the reward.
     */
    private RewardResultBean reward;

    public String getUser_token() {
        return user_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public String getAddress() {
        return address;
    }

    public String getWallet_name() {
        return wallet_name;
    }

    public RewardResultBean getReward() {
        return reward;
    }
}
