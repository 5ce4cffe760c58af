package com.lanvinix.wallet.domain;

/**
 * A creator's page header: name, avatar, grade picture, cover, signature, how many they follow, their fans, and
 * whether the user follows them (1).
 */
public class KOLResultBean {
    private int id;
    private String nickname;
    private String cover_pic;
    private String level_pic;
    private String background;
    private String signature;
    private int follow_num;
    private int fans_num;
    private int isfollow;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getBackground() {
        return background;
    }

    public String getSignature() {
        return signature;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getIsfollow() {
        return isfollow;
    }
}
