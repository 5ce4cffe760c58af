package com.lanvinix.wallet.domain;

/**
 * A new session: its user token and the server's time (ms).
 */
public class StartupResultBean {
    private String user_token;
    private long timestamp;

    public String getUser_token() {
        return user_token;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
