package com.lanvinix.wallet.domain;

/**
 * One row of the grade table: level, rank name, the score it starts at (minRule), how it is reached (rule), badge.
 */
public class GradeListResultBean {
    private int level;
    private String rank;
    private int minRule;
    private String rule;
    private String pic;

    public int getLevel() {
        return level;
    }

    public String getRank() {
        return rank;
    }

    public int getMinRule() {
        return minRule;
    }

    public String getRule() {
        return rule;
    }

    public String getPic() {
        return pic;
    }
}
