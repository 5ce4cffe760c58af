package com.lanvinix.wallet.domain;

/**
 * A transaction's details: the block that holds it (asked for with get_block).
 */
public class TransferDetailResultBean {
    public Block block;

    public static class Block {
        public long block_num;
    }
}
