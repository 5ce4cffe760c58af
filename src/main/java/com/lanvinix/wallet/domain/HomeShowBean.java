/*
 * Carries a single is_show int from the server and exposes it read-only.
 */
package com.lanvinix.wallet.domain;

public class HomeShowBean {
    private int is_show;

    public int getIs_show() {
        return is_show;
    }
}
