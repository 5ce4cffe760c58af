package com.lanvinix.wallet.domain;

import java.util.List;

/**
 * The user's sign-in record: today's day of the seven-day round (sign_day, 1..7), is_sign 1 while today can still
 * be signed, the banner picture, the reward balance, and the seven days' rules (the reward of each day).
 */
public class SignResponse {
    private int sign_day;
    private int is_sign;
    private String pic;
    private String balance;
    private List<Rule> rules;

    public int getSign_day() {
        return sign_day;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public String getPic() {
        return pic;
    }

    public String getBalance() {
        return balance;
    }

    public List<Rule> getRules() {
        return rules;
    }

    /** One day of the round: its number and reward; signed and today are set by the screen. */
    public static class Rule {
        private int day;
        private int award;
        private boolean sign;
        private boolean taday;

        public int getDay() {
            return day;
        }

        public int getAward() {
            return award;
        }

        public boolean isSign() {
            return sign;
        }

        public void setSign(boolean sign) {
            this.sign = sign;
        }

        public boolean isTaday() {
            return taday;
        }

        public void setTaday(boolean taday) {
            this.taday = taday;
        }
    }
}
