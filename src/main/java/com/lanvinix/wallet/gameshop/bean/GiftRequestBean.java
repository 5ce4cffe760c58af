package com.lanvinix.wallet.gameshop.bean;

import com.lanvinix.wallet.domain.BaseRequestBean;

/**
 * Take a code of the gift pack giftid.
 */
public class GiftRequestBean extends BaseRequestBean {
    public String giftid;
}
