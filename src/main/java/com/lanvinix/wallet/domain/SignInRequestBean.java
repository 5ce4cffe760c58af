package com.lanvinix.wallet.domain;

/**
 * Signing in: the day of the seven-day round being signed (1..7, today's).
 */
public class SignInRequestBean extends BaseRequestBean {
    private int sign_day;

    public void setSign_day(int sign_day) {
        this.sign_day = sign_day;
    }
}
