/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng share is not served): the share platforms the app
 * offers.
 */
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
