package com.lanvinix.wallet.domain;

import java.util.List;

/**
 * The withdrawal offer: the cash balance (yuan), the bound Alipay account (empty when none) and the amounts one
 * may withdraw (enable 0 when the balance doesn't cover it).
 */
public class ChargePoint {
    private float balance;
    private String alipay;
    private List<Point> points;

    public float getBalance() {
        return balance;
    }

    public String getAlipay() {
        return alipay;
    }

    public List<Point> getPoints() {
        return points;
    }

    public static class Point {
        private int amount;
        private int enable;
        private boolean selected;

        public int getAmount() {
            return amount;
        }

        public boolean isEnable() {
            return enable == 1;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
