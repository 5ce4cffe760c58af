/*
 * Holds one box-opening award result: the mining node, its award time in seconds, an integer award
 * amount, and the coin symbol with its display name, each read and written through a plain getter
 * and setter.
 */
package com.lanvinix.wallet.mining.domain;

/**
 * <p>Description: 开盒子-开奖结果</p>
 */
public class MineAwardResultBean {

    private String node;
    private int award_time;
    private int award_amount;
    /**
     * symbol and symbol_name are separate strings and nothing here ties one to the other, so a
     * caller filling this bean sets both.
     */
    private String symbol;
    private String symbol_name;
    /**
     * 挖矿结点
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

    /**
     * 币种标记
     */
    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * 币种名称
     */
    public String getSymbol_name() {
        return symbol_name;
    }

    public void setSymbol_name(String symbol_name) {
        this.symbol_name = symbol_name;
    }
}
