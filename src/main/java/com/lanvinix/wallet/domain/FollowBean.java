package com.lanvinix.wallet.domain;

/**
 * A user of a follow list: id, name, signature, portrait, grade badge, and whether the viewer follows them.
 */
public class FollowBean {
    private int uid;
    private String nickname;
    private String signature;
    private String portrait;
    private String level_pic;
    private boolean isfollow;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public boolean getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }
}
