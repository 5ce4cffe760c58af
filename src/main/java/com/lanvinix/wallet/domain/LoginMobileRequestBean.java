package com.lanvinix.wallet.domain;

/**
 * Log in (or verify a number) with a mobile number and the SMS code sent to it; smstype as in SmsSendRequestBean
 * (1 log-in).
 */
public class LoginMobileRequestBean extends BaseRequestBean {
    private String mobile;
    private String smscode;
    private String smstype;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
