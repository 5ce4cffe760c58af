/*
 * Holds one node mining record: node, award time in seconds, integer amount and a status code,
 * with a getter and setter for each; no field is checked or defaulted beyond Java's null and zero.
 */
package com.lanvinix.wallet.mining.domain;

/**
 * <p>Description: 节点挖矿记录</p>
 */
public class MineNodeResultBean {
    /**
     * 挖矿结点
     */
    private String  node;
    /**
     *结点秒数
     */
    private int  award_time;
    /**
     * 数量
     */
    private int  award_amount;
    /**
     * 状态
     */
    public int status;

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public int getAward_time() {
        return award_time;
    }

    public void setAward_time(int award_time) {
        this.award_time = award_time;
    }

    public int getAward_amount() {
        return award_amount;
    }

    public void setAward_amount(int award_amount) {
        this.award_amount = award_amount;
    }

    /**
     * Status values are not interpreted here; a record whose status was never set reports 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
