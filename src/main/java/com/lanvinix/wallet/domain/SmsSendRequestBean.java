package com.lanvinix.wallet.domain;

/**
 * Send an SMS code to mobile; smstype names what the code is for (2 change phone, 3 password, 4 verify).
 */
public class SmsSendRequestBean extends BaseRequestBean {
    private String mobile;
    private String phone;
    private String smstype;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
