package com.lanvinix.wallet.find.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Feed entry for the Weibo list. Its view type is the itemType field, which WeiboListAdapter reads
 * through getItemType(), so set it before the item is bound.
 */
public class WeiboBean implements MultiItemEntity {
    /**
     * Plain mutable holder. Each field has a getter and a setter, and no method validates or
     * derives anything, so reference fields stay null and booleans false until set. Nested Repost
     * and Media types carry the reposting user's details and a loosely typed media payload.
     * WeiboListAdapter reads only getItemType from it. text and content are separate strings, and
     * nothing here links them.
     */
    private String weiboId;
    private String content;
    private String createTime;
    private String avatar;
    private String nickname;
    private String picUrl;
    private String videoUrl;
    private String location;
    private Media media;
    private String title;
    private String source;
    private String link;
    private Repost repost;
    /**
     * liked and reposted are public as well as exposed through accessors, so direct writes and the
     * setters change the same field.
     */
    public boolean liked;
    public boolean reposted ;
    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * getTags.
     */
    private List<String> tags;
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isReposted() {
        return reposted;
    }

    public void setReposted(boolean reposted) {
        this.reposted = reposted;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Changing this after the entry is shown in a list takes effect only when the row is bound
     * again.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Defaults to 0 when never set.
     */
    private int itemType;

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Repost getRepost() {
        return repost;
    }

    public void setRepost(Repost repost) {
        this.repost = repost;
    }

    /**
     * Required by MultiItemEntity.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Holds details of the reposting user. All of them are strings except the verified flag, and
     * none are checked.
     */
    public static class Repost{
        private String userName;
        private String userId;
        private String userAvatar;
        private String userLevel;

        /**
         * false until set. verifyReason is independent of it and may be set or null regardless.
         */
        private boolean verified;

        private String verifyReason;

        public boolean isVerified() {
            return verified;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
        }

        public String getVerifyReason() {
            return verifyReason;
        }

        public void setVerifyReason(String verifyReason) {
            this.verifyReason = verifyReason;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }
    }

    /**
     * Generic media attachment: the payload is an untyped Object next to a type string, so readers
     * must cast data themselves.
     */
    public static class Media{
        /**
         * Declared as Object, so no particular structure is enforced when it is set.
         */
        private Object data;
        private String type;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
