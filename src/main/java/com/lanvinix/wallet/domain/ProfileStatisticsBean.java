package com.lanvinix.wallet.domain;

/**
 * The profile's counters: balance (property), how many the user follows (who_follows), the user's fans
 * (follows_who) and posts (group_posts).
 */
public class ProfileStatisticsBean {
    private float property;
    private int who_follows;
    private int follows_who;
    private int group_posts;

    public float getProperty() {
        return property;
    }

    public int getWho_follows() {
        return who_follows;
    }

    public int getFollows_who() {
        return follows_who;
    }

    public int getGroup_posts() {
        return group_posts;
    }
}
