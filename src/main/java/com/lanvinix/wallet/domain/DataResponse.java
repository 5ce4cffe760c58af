package com.lanvinix.wallet.domain;

/**
 * The answer of a sign-in (no fields read).
 */
public class DataResponse {

}
