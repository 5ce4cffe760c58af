package com.lanvinix.wallet.domain;

/**
 * The payload of a signed web page (user centre, real-name check, local wallet): the session's user token only.
 */
public class WebRequestBean extends BaseRequestBean {
}
