package com.lanvinix.wallet.domain;

/**
 * The answer of an SMS send (no fields read).
 */
public class SmsSendResultBean {

}
