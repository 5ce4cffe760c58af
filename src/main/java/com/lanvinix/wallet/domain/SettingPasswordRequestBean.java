package com.lanvinix.wallet.domain;

/**
 * Set a new password for the user's number with the SMS code sent to it (smstype as in SmsSendRequestBean).
 */
public class SettingPasswordRequestBean extends BaseRequestBean {
    private String mobile;
    private String new_pass;
    private String smscode;
    private String smstype;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNew_pass(String new_pass) {
        this.new_pass = new_pass;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
