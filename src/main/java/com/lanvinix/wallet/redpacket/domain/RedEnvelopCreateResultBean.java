/*
 * Holds one public red_envelop_id string on top of the fields BaseRequestBean supplies.
 */
package com.lanvinix.wallet.redpacket.domain;

import com.lanvinix.wallet.domain.BaseRequestBean;

public class RedEnvelopCreateResultBean extends BaseRequestBean {
    public String red_envelop_id;
}
