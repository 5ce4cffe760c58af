/*
 * Request for the mining countdown: the base request's fields plus a mobile number with a plain
 * getter and setter.
 */
package com.lanvinix.wallet.mining.domain;

import com.lanvinix.wallet.domain.BaseRequestBean;

/**
 * <p>Description: 挖矿倒计时请求</p>
 */
public class MineNodeRequestBean extends BaseRequestBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
