/*
 * Event that carries one TokenInfo, either passed in whole or built from a single amount that
 * fills both balance fields.
 */
package com.lanvinix.wallet.event;

import com.lanvinix.wallet.model.TokenInfo;

public class TimeTokenEvent {

    private TokenInfo token;

    public TimeTokenEvent(TokenInfo t) {
        this.token = t;
    }

    public TimeTokenEvent(double need) {
        this.token = new TokenInfo();
        this.token.balance = need;
        // The second balance is the amount divided by 100, e.g. need 250 gives 2.5.
        this.token.balance_rmb = need / 100;
    }

    public TokenInfo getToken() {
        return token;
    }

    public void setToken(TokenInfo token) {
        this.token = token;
    }

}
