package com.lanvinix.wallet.domain;

/**
 * Buys the token symbol (named symbol_name) for the order in orderinfo.
 */
public class SdkPayRequestBean extends BaseRequestBean {
    private String symbol;
    private String symbol_name;
    private CustomPayParam orderinfo;

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setSymbol_name(String symbol_name) {
        this.symbol_name = symbol_name;
    }

    public void setOrderinfo(CustomPayParam orderinfo) {
        this.orderinfo = orderinfo;
    }
}
