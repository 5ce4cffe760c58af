/*
 * Holds a mining result of node, award time in seconds and integer award amount, the same three
 * fields the award and node-record beans carry, but without symbol, name or status.
 */
package com.lanvinix.wallet.mining.domain;

/**
 * <p>Description: 挖矿</p>
 */
public class MineResultBean {

    private String node;
    private int award_time;
    private int award_amount;

    /**
     * 结点号
     */
    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    /**
     * 结点秒数
     */
    public int getAward_time() {
        return award_time;
    }

    public void setAward_time(int award_time) {
        this.award_time = award_time;
    }

    /**
     * 奖励数量
     */
    public int getAward_amount() {
        return award_amount;
    }

    public void setAward_amount(int award_amount) {
        this.award_amount = award_amount;
    }
}
