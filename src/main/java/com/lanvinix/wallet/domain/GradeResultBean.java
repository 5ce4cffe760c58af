package com.lanvinix.wallet.domain;

/**
 * The user's grade: badge picture, rank name, level and score; also whether the face check is done (is_face 1) and the portrait it used.
 */
public class GradeResultBean {
    private String pic;
    private String rank;
    private int level;
    private float score;
    private int is_face;
    private String portrait;

    public String getPic() {
        return pic;
    }

    public String getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

    public float getScore() {
        return score;
    }

    public int getIs_face() {
        return is_face;
    }

    public String getPortrait() {
        return portrait;
    }
}
