package com.lanvinix.wallet.domain;

import java.math.BigDecimal;

/**
 * Sends amount of the token symbol to the receiver's wallet address; memo is the JSON {"text": ...}.
 */
public class TransferRequestBean extends BaseRequestBean {
    private String symbol;
    private BigDecimal amount;
    private String receiver;
    private String memo;

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
