package com.lanvinix.wallet.domain;

import com.lanvinix.wallet.util.AppSession;

/**
 * Every request's payload: it carries the session's user token, by which the server knows the user.
 * Subclasses add their own fields (and declare no user_token of their own).
 */
public class BaseRequestBean {
    private String user_token = AppSession.userToken;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
