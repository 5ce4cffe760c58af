package com.lanvinix.wallet.domain;

/**
 * Asks for one transaction, with the block that holds it when get_block is true.
 */
public class TransferDetailRequestBean extends BaseRequestBean {
    private boolean get_block;
    private String transaction_id;

    public void setGet_block(boolean get_block) {
        this.get_block = get_block;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
