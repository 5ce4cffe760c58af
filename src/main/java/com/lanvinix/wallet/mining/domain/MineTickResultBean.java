package com.lanvinix.wallet.mining.domain;

/**
 * <p>Description: 挖矿倒计时结果</p>
 * state: "reset" (a new round, count down again), "ok" (amount mined into balance, next round follows),
 * "over" (today's last amount; mining stops).
 */
public class MineTickResultBean {
    private String state;
    private int next_output_minutes;
    private double amount;
    private double balance;

    public String getState() {
        return state;
    }

    public int getNext_output_minutes() {
        return next_output_minutes;
    }

    public double getAmount() {
        return amount;
    }

    public double getBalance() {
        return balance;
    }
}
