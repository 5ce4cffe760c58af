/*
 * Holds a count and a list of RedEnvelop items on top of BaseRequestBean; nothing here ties count
 * to the list's size.
 */
package com.lanvinix.wallet.redpacket.domain;

import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.model.RedEnvelop;

import java.util.List;

public class RedEnvelopDetailResultBean extends BaseRequestBean {
    public int count;
    public List<RedEnvelop> red_envelops;
}
