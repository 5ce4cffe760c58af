package com.lanvinix.wallet.domain;

/**
 * An order the server made for a payment channel (handed to IHuoPay.startPay).
 */
public class PayResultBean {

}
