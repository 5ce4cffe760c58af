package com.lanvinix.wallet.domain;

/**
 * An answer that carries nothing but its outcome.
 */
public class BaseResultBean {
}
