package com.lanvinix.wallet.domain;

/**
 * Bind a new number (mobile) in place of old_mobile, with the SMS code sent to the new one.
 */
public class ModifyMobileRequestBean extends BaseRequestBean {
    private String mobile;
    private String old_mobile;
    private String smscode;
    private String smstype;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOld_mobile(String old_mobile) {
        this.old_mobile = old_mobile;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
